/*
 * Binds the title and the three status TextViews of DeepReportAdapter.NutritionView, and unbind
 * clears all four fields.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.measure.widget.DeepReportTitleClass;

public class DeepReportAdapter$NutritionView$$ViewBinder<T extends DeepReportAdapter.NutritionView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.deepReportTitle, "field 'deepReportTitle'");
        target.deepReportTitle = finder.castView(view, R.id.deepReportTitle, "field 'deepReportTitle'");
        // proteinValTv, saltValTv and bodyFatValTv each receive a status word plus a matching
        // background and text color through the adapter's setTextBg, so they must be TextViews in
        // the layout.
        view = finder.findRequiredView(source, R.id.proteinValTv, "field 'proteinValTv'");
        target.proteinValTv = finder.castView(view, R.id.proteinValTv, "field 'proteinValTv'");
        view = finder.findRequiredView(source, R.id.saltValTv, "field 'saltValTv'");
        target.saltValTv = finder.castView(view, R.id.saltValTv, "field 'saltValTv'");
        view = finder.findRequiredView(source, R.id.bodyFatValTv, "field 'bodyFatValTv'");
        target.bodyFatValTv = finder.castView(view, R.id.bodyFatValTv, "field 'bodyFatValTv'");
    }

    @Override
    public void unbind(T target) {
        // unbind leaves the backgrounds and colors that the holder set on these views in place.
        target.deepReportTitle = null;
        target.proteinValTv = null;
        target.saltValTv = null;
        target.bodyFatValTv = null;
    }
}
