/*
 * Looks up the title widget, two TextViews and the ImageView of DeepReportAdapter.BodyTypeView
 * inside its item view and assigns them to the holder's fields; unbind sets the same four fields
 * back to null.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.measure.widget.DeepReportTitleClass;

public class DeepReportAdapter$BodyTypeView$$ViewBinder<T extends DeepReportAdapter.BodyTypeView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // All four lookups must succeed before the BodyTypeView constructor goes on, because it
        // uses every one of these fields right after ButterKnife.bind returns; a missing id stops
        // construction with an exception naming the field.
        view = finder.findRequiredView(source, R.id.deepReportTitle, "field 'deepReportTitle'");
        target.deepReportTitle = finder.castView(view, R.id.deepReportTitle, "field 'deepReportTitle'");
        view = finder.findRequiredView(source, R.id.bodyDescriptionTv, "field 'bodyDescriptionTv'");
        target.bodyDescriptionTv = finder.castView(view, R.id.bodyDescriptionTv, "field 'bodyDescriptionTv'");
        view = finder.findRequiredView(source, R.id.bodyTypeTv, "field 'bodyTypeTv'");
        target.bodyTypeTv = finder.castView(view, R.id.bodyTypeTv, "field 'bodyTypeTv'");
        view = finder.findRequiredView(source, R.id.bodyTypeIv, "field 'bodyTypeIv'");
        target.bodyTypeIv = finder.castView(view, R.id.bodyTypeIv, "field 'bodyTypeIv'");
    }

    @Override
    public void unbind(T target) {
        target.deepReportTitle = null;
        target.bodyDescriptionTv = null;
        target.bodyTypeTv = null;
        target.bodyTypeIv = null;
    }
}
