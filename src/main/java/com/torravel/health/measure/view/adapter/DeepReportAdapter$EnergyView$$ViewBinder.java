/*
 * Binds the title widget and four TextViews of DeepReportAdapter.EnergyView to views in its item
 * layout, and unbind drops all five references.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.measure.widget.DeepReportTitleClass;

public class DeepReportAdapter$EnergyView$$ViewBinder<T extends DeepReportAdapter.EnergyView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.deepReportTitle, "field 'deepReportTitle'");
        target.deepReportTitle = finder.castView(view, R.id.deepReportTitle, "field 'deepReportTitle'");
        // basalValTv and basalValLowTv are both bound even though the holder shows only one of
        // them and sets the other to GONE, so both ids must still be present in the layout.
        view = finder.findRequiredView(source, R.id.basalValTv, "field 'basalValTv'");
        target.basalValTv = finder.castView(view, R.id.basalValTv, "field 'basalValTv'");
        view = finder.findRequiredView(source, R.id.basalValLowTv, "field 'basalValLowTv'");
        target.basalValLowTv = finder.castView(view, R.id.basalValLowTv, "field 'basalValLowTv'");
        view = finder.findRequiredView(source, R.id.bodyAgeValTv, "field 'bodyAgeValTv'");
        target.bodyAgeValTv = finder.castView(view, R.id.bodyAgeValTv, "field 'bodyAgeValTv'");
        // The body-age pair works the same way: bodyAgeValTv and bodyAgeValStandardTv must both
        // exist, since the holder picks which one is visible from report item 13.
        view = finder.findRequiredView(source, R.id.bodyAgeValStandardTv, "field 'bodyAgeValStandardTv'");
        target.bodyAgeValStandardTv = finder.castView(view, R.id.bodyAgeValStandardTv, "field 'bodyAgeValStandardTv'");
    }

    @Override
    public void unbind(T target) {
        target.deepReportTitle = null;
        target.basalValTv = null;
        target.basalValLowTv = null;
        target.bodyAgeValTv = null;
        target.bodyAgeValStandardTv = null;
    }
}
