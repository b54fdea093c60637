/*
 * Binds the calendar fragment's nine views by id and routes three buttons to fragment methods.
 * bind looks up each required view and casts it into its field. For prevBtn, nextBtn and
 * checkDetailBtn it also installs a DebouncingOnClickListener that calls onPrevClick, onNextClick
 * or onCheckDetailClicked on the same target. unbind nulls the nine fields, and any view whose id
 * is missing makes bind fail.
 */
package com.torravel.health.dietexercise.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;
import com.torravel.health.dietexercise.widget.FoodCaloryShow;
import com.torravel.health.other.widget.custombtntextview.SolidBgBtnTextView;

public class DietExerciseCalendarFragment$$ViewBinder<T extends DietExerciseCalendarFragment>
        implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the method, so a missing prevBtn id
        // reports what depends on it.
        view = finder.findRequiredView(source, R.id.prevBtn, "field 'prevBtn' and method 'onPrevClick'");
        target.prevBtn = finder.castView(view, R.id.prevBtn, "field 'prevBtn'");
        // Debouncing ignores a tap that arrives while the previous tap is still being processed,
        // so a quick double tap does not step back two months.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view) {
                // target is final and captured, so the listener always calls into the fragment
                // instance passed to this bind.
                target.onPrevClick();
            }
        });
        view = finder.findRequiredView(source, R.id.monthTitle, "field 'monthTitle'");
        target.monthTitle = finder.castView(view, R.id.monthTitle, "field 'monthTitle'");
        // Like prevBtn, this view is both stored in a field and given a click listener.
        view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onNextClick'");
        target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view) {
                target.onNextClick();
            }
        });
        view = finder.findRequiredView(source, R.id.sundayTv, "field 'sundayTv'");
        target.sundayTv = finder.castView(view, R.id.sundayTv, "field 'sundayTv'");
        // The saturdayTv id fills the field named statusDayTv, matching the @Bind on that field in
        // the fragment.
        view = finder.findRequiredView(source, R.id.saturdayTv, "field 'statusDayTv'");
        target.statusDayTv = finder.castView(view, R.id.saturdayTv, "field 'statusDayTv'");
        view = finder.findRequiredView(source, R.id.calendarGridView, "field 'calendarGridView'");
        target.calendarGridView = finder.castView(view, R.id.calendarGridView, "field 'calendarGridView'");
        view = finder.findRequiredView(source, R.id.caloryShow, "field 'caloryShow'");
        target.caloryShow = finder.castView(view, R.id.caloryShow, "field 'caloryShow'");
        view = finder.findRequiredView(source, R.id.nodataText, "field 'nodataText'");
        target.nodataText = finder.castView(view, R.id.nodataText, "field 'nodataText'");
        // This wiring makes the detail button call onCheckDetailClicked, which itself decides
        // whether anything can be shown.
        view = finder.findRequiredView(source, R.id.checkDetailBtn, "field 'checkDetailBtn' and method 'onCheckDetailClicked'");
        target.checkDetailBtn = finder.castView(view, R.id.checkDetailBtn, "field 'checkDetailBtn'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view) {
                target.onCheckDetailClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The click listeners set in bind stay on the views.
        target.prevBtn = null;
        target.monthTitle = null;
        target.nextBtn = null;
        target.sundayTv = null;
        target.statusDayTv = null;
        target.calendarGridView = null;
        target.caloryShow = null;
        target.nodataText = null;
        target.checkDetailBtn = null;
    }
}
