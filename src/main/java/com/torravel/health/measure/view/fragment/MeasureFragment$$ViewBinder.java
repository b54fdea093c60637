/*
 * Wires a MeasureFragment to its inflated layout. bind looks up each required view by resource id,
 * casts it to the field's declared type and stores it on the fragment. It also attaches debounced
 * click listeners that forward taps on five views to fragment methods. unbind clears the same 39
 * fields again, so these fields are usable only between a bind and the next unbind.
 */
package com.torravel.health.measure.view.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.chart.view.widget.ThreeTwoLineTvView;
import com.torravel.health.measure.widget.MeasureDiary;
import com.torravel.health.measure.widget.MeasureDietClass;
import com.torravel.health.measure.widget.MeasurePlanClass;
import com.torravel.health.measure.widget.MeasureSportClass;
import com.torravel.health.other.widget.scrollview.ObservableScrollView;
import com.torravel.health.other.widget.switchbutton.SwitchButton;
import com.torravel.health.other.widget.titlebar.TitleBar;

/**
 * T is bounded by MeasureFragment so the binder can write the fragment's view fields directly;
 * ButterKnife-bound fields cannot be private, and the binder sits in the same package for that
 * access.
 */
public class MeasureFragment$$ViewBinder<T extends MeasureFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent and castView throws if the view is not of
        // the requested class, so a layout missing or mistyping any of these ids fails at bind
        // time instead of as a later null pointer; fields assigned before the failing line stay
        // set.
        target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
        target.bgImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bgImageView, "field 'bgImageView'"), R.id.bgImageView, "field 'bgImageView'");
        target.swipeRefreshLy = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLy, "field 'swipeRefreshLy'"), R.id.swipeRefreshLy, "field 'swipeRefreshLy'");
        target.scrollView = (ObservableScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
        // dotZero and dotOne are plain View fields, so no castView step is needed and the lookup
        // result is assigned as is.
        target.dotZero = (View) finder.findRequiredView(source, R.id.dotZero, "field 'dotZero'");
        target.dotOne = (View) finder.findRequiredView(source, R.id.dotOne, "field 'dotOne'");
        target.bodyIndicatorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bodyIndicatorTv, "field 'bodyIndicatorTv'"), R.id.bodyIndicatorTv, "field 'bodyIndicatorTv'");
        target.batteryIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.batteryIv, "field 'batteryIv'"), R.id.batteryIv, "field 'batteryIv'");
        target.unKnownMeasureRly = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.unKnownMeasureRly, "field 'unKnownMeasureRly'"), R.id.unKnownMeasureRly, "field 'unKnownMeasureRly'");
        target.unKnownMeasureTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.unKnownMeasureTv, "field 'unKnownMeasureTv'"), R.id.unKnownMeasureTv, "field 'unKnownMeasureTv'");
        // For views that also get a click handler, the looked-up view is kept in the local
        // variable so one instance receives both the field assignment and the listener; the
        // variable is reused for each such view, and its description names the method too.
        View view = (View) finder.findRequiredView(source, R.id.checkBtn, "field 'checkBtn' and method 'onClickCheckInvalidMeasureData'");
        target.checkBtn = (Button) finder.castView(view, R.id.checkBtn, "field 'checkBtn'");
        // DebouncingOnClickListener collapses rapid repeated taps into a single call; the fragment
        // handler takes no View argument, which is why doClick ignores p0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCheckInvalidMeasureData();
            }
        });
        // Same pattern as checkBtn: handleIv is stored on the fragment and its taps go to
        // onHandleIvClick.
        view = (View) finder.findRequiredView(source, R.id.handleIv, "field 'handleIv' and method 'onHandleIvClick'");
        target.handleIv = (ImageView) finder.castView(view, R.id.handleIv, "field 'handleIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHandleIvClick();
            }
        });
        target.bodyRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.bodyRv, "field 'bodyRv'"), R.id.bodyRv, "field 'bodyRv'");
        target.wristThreeTvView = (ThreeTwoLineTvView) finder.castView((View) finder.findRequiredView(source, R.id.wristThreeTvView, "field 'wristThreeTvView'"), R.id.wristThreeTvView, "field 'wristThreeTvView'");
        // The resource id name and the field name differ here; the description string names the
        // field and the method, so an error points to setWristIv and onSetWristIvClick rather than
        // to the id.
        view = (View) finder.findRequiredView(source, R.id.measure_fragment_new_wristSetIv, "field 'setWristIv' and method 'onSetWristIvClick'");
        target.setWristIv = (ImageView) finder.castView(view, R.id.measure_fragment_new_wristSetIv, "field 'setWristIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetWristIvClick();
            }
        });
        target.newWristView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.measure_fragment_new_wristLay, "field 'newWristView'"), R.id.measure_fragment_new_wristLay, "field 'newWristView'");
        target.wristHeartTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.measure_fragment_new_heartTv, "field 'wristHeartTv'"), R.id.measure_fragment_new_heartTv, "field 'wristHeartTv'");
        target.wristSleepTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.measure_fragment_new_sleepTv, "field 'wristSleepTv'"), R.id.measure_fragment_new_sleepTv, "field 'wristSleepTv'");
        // Setting a listener makes this TextView clickable, so taps on reportTv reach
        // onClickLookReport even if the layout does not mark it clickable.
        view = (View) finder.findRequiredView(source, R.id.reportTv, "field 'reportTv' and method 'onClickLookReport'");
        target.reportTv = (TextView) finder.castView(view, R.id.reportTv, "field 'reportTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLookReport();
            }
        });
        target.noDataTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.noDataTv, "field 'noDataTv'"), R.id.noDataTv, "field 'noDataTv'");
        target.dressWeightTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dressWeightTv, "field 'dressWeightTv'"), R.id.dressWeightTv, "field 'dressWeightTv'");
        target.dressWeightEnableSb = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.dressWeightEnableSb, "field 'dressWeightEnableSb'"), R.id.dressWeightEnableSb, "field 'dressWeightEnableSb'");
        // These four fields are typed as the app's own widget classes, so the layout must place
        // those classes, or subclasses, at these ids or castView throws.
        target.measureDiet = (MeasureDietClass) finder.castView((View) finder.findRequiredView(source, R.id.measureDiet, "field 'measureDiet'"), R.id.measureDiet, "field 'measureDiet'");
        target.measureSport = (MeasureSportClass) finder.castView((View) finder.findRequiredView(source, R.id.measureSport, "field 'measureSport'"), R.id.measureSport, "field 'measureSport'");
        target.measureDiary = (MeasureDiary) finder.castView((View) finder.findRequiredView(source, R.id.measureDiary, "field 'measureDiary'"), R.id.measureDiary, "field 'measureDiary'");
        target.measurePlan = (MeasurePlanClass) finder.castView((View) finder.findRequiredView(source, R.id.measurePlan, "field 'measurePlan'"), R.id.measurePlan, "field 'measurePlan'");
        target.mMeasureIndicateMask = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.measure_indicate_mask, "field 'mMeasureIndicateMask'"), R.id.measure_indicate_mask, "field 'mMeasureIndicateMask'");
        target.mIndicatorDot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.indicator_dot, "field 'mIndicatorDot'"), R.id.indicator_dot, "field 'mIndicatorDot'");
        target.mMeasureIndexLl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.measure_index_ll, "field 'mMeasureIndexLl'"), R.id.measure_index_ll, "field 'mMeasureIndexLl'");
        target.mMeasureRateLl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.measure_rate_ll, "field 'mMeasureRateLl'"), R.id.measure_rate_ll, "field 'mMeasureRateLl'");
        target.mMeasureHeartRate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.measure_heart_rate, "field 'mMeasureHeartRate'"), R.id.measure_heart_rate, "field 'mMeasureHeartRate'");
        target.mMeasureHeartIndex = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.measure_heart_index, "field 'mMeasureHeartIndex'"), R.id.measure_heart_index, "field 'mMeasureHeartIndex'");
        target.mMeasureHeartData = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.measure_heart_data, "field 'mMeasureHeartData'"), R.id.measure_heart_data, "field 'mMeasureHeartData'");
        target.mDressTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dressTv, "field 'mDressTv'"), R.id.dressTv, "field 'mDressTv'");
        // mDressWeightVg is the fifth and last click target; a tap anywhere in the RelativeLayout
        // reaches onDressWeightClick.
        view = (View) finder.findRequiredView(source, R.id.dressWeightVg, "field 'mDressWeightVg' and method 'onDressWeightClick'");
        target.mDressWeightVg = (RelativeLayout) finder.castView(view, R.id.dressWeightVg, "field 'mDressWeightVg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDressWeightClick();
            }
        });
        // The binder assigns references only and sets no adapter or layout manager on
        // recyclerViewAdv or recyclerViewAdvIndex.
        target.recyclerViewAdv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view_adv, "field 'recyclerViewAdv'"), R.id.recycler_view_adv, "field 'recyclerViewAdv'");
        target.advIndexRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.adv_index_rl, "field 'advIndexRl'"), R.id.adv_index_rl, "field 'advIndexRl'");
        target.recyclerViewAdvIndex = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view_adv_index, "field 'recyclerViewAdvIndex'"), R.id.recycler_view_adv_index, "field 'recyclerViewAdvIndex'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.bgImageView = null;
        target.swipeRefreshLy = null;
        target.scrollView = null;
        target.viewPager = null;
        target.dotZero = null;
        target.dotOne = null;
        target.bodyIndicatorTv = null;
        target.batteryIv = null;
        target.unKnownMeasureRly = null;
        target.unKnownMeasureTv = null;
        // Only the field references of the five click targets are cleared here; the listener
        // objects attached in bind stay on the views themselves.
        target.checkBtn = null;
        target.handleIv = null;
        target.bodyRv = null;
        target.wristThreeTvView = null;
        target.setWristIv = null;
        target.newWristView = null;
        target.wristHeartTv = null;
        target.wristSleepTv = null;
        target.reportTv = null;
        target.noDataTv = null;
        target.dressWeightTv = null;
        target.dressWeightEnableSb = null;
        target.measureDiet = null;
        target.measureSport = null;
        target.measureDiary = null;
        target.measurePlan = null;
        target.mMeasureIndicateMask = null;
        target.mIndicatorDot = null;
        target.mMeasureIndexLl = null;
        target.mMeasureRateLl = null;
        target.mMeasureHeartRate = null;
        target.mMeasureHeartIndex = null;
        target.mMeasureHeartData = null;
        target.mDressTv = null;
        target.mDressWeightVg = null;
        target.recyclerViewAdv = null;
        target.advIndexRl = null;
        // recyclerViewAdvIndex is the last field bound; a field added to bind needs a matching
        // null assignment in this method, or the fragment keeps that view after unbind.
        target.recyclerViewAdvIndex = null;
    }
}
