/*
 * Connects AddInstitutionCircleActivity's fields to its layout. bind looks up each view by
 * resource id in source, casts it to the field's type and stores it on target. It also wires the
 * detail and sure buttons to the activity's click methods and loads the divider color from
 * resources. unbind clears the view references again; divideColor is a plain int and is left as it
 * is.
 */
package com.torravel.health.airhealth.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class AddInstitutionCircleActivity$$ViewBinder<T extends AddInstitutionCircleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description when the id is absent from the layout,
        // and castView does the same when the view has another type, so a mismatched layout shows
        // up here at bind time.
        target.circleHeadIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.circleHeadIv, "field 'circleHeadIv'"), R.id.circleHeadIv, "field 'circleHeadIv'");
        target.circleTypeIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.circleTypeIv, "field 'circleTypeIv'"), R.id.circleTypeIv, "field 'circleTypeIv'");
        target.circleNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.circleNameTv, "field 'circleNameTv'"), R.id.circleNameTv, "field 'circleNameTv'");
        target.peopleNumberTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.peopleNumberTv, "field 'peopleNumberTv'"), R.id.peopleNumberTv, "field 'peopleNumberTv'");
        // The button view is kept in a local so the same instance receives both the field
        // assignment and the click listener.
        View detailView = (View) finder.findRequiredView(source, R.id.detailButton, "field 'detailBtn' and method 'onClickDetailBtn'");
        target.detailBtn = (Button) finder.castView(detailView, R.id.detailButton, "field 'detailBtn'");
        // DebouncingOnClickListener drops a click that arrives right after an earlier one, so a
        // quick double tap calls onClickDetailBtn once.
        detailView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClickDetailBtn();
                    }
                });
        // The layout id permissionLv is bound to the field permissionRv, and requestInforTv below
        // to requestInfoTv; the ids and field names differ, so renaming one side needs the other
        // checked.
        target.permissionRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.permissionLv, "field 'permissionRv'"), R.id.permissionLv, "field 'permissionRv'");
        target.addCircleRequestLly = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.addCircleRequestLly, "field 'addCircleRequestLly'"), R.id.addCircleRequestLly, "field 'addCircleRequestLly'");
        target.requestInfoTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.requestInforTv, "field 'requestInfoTv'"), R.id.requestInforTv, "field 'requestInfoTv'");
        View sureView = (View) finder.findRequiredView(source, R.id.sureButton, "field 'sureBtn' and method 'onClickSureButton'");
        target.sureBtn = (Button) finder.castView(sureView, R.id.sureButton, "field 'sureBtn'");
        sureView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // Same debouncing as the detail button, so a double tap on the sure button
                        // runs the permission check and join request once.
                        target.onClickSureButton();
                    }
                });
        target.divideColor = finder.getContext(source).getResources().getColor(R.color.list_divider_color);
    }

    @Override
    public void unbind(T target) {
        target.circleHeadIv = null;
        target.circleTypeIv = null;
        target.circleNameTv = null;
        target.peopleNumberTv = null;
        target.detailBtn = null;
        target.permissionRv = null;
        target.addCircleRequestLly = null;
        target.requestInfoTv = null;
        target.sureBtn = null;
    }

}
