/*
 * Binds the title widget, the DeepReportScoreView and the score ImageView of
 * DeepReportAdapter.HealthEvaView, and unbind nulls those three fields.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.measure.widget.DeepReportScoreView;
import com.torravel.health.measure.widget.DeepReportTitleClass;

public class DeepReportAdapter$HealthEvaView$$ViewBinder<T extends DeepReportAdapter.HealthEvaView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.deepReportTitle, "field 'deepReportTitle'");
        target.deepReportTitle = finder.castView(view, R.id.deepReportTitle, "field 'deepReportTitle'");
        // scoreValueView has to be a DeepReportScoreView because the holder sets its text color
        // and scores on it directly. scoreIv only receives one of four images chosen by the score.
        view = finder.findRequiredView(source, R.id.scoreValueView, "field 'scoreValueView'");
        target.scoreValueView = finder.castView(view, R.id.scoreValueView, "field 'scoreValueView'");
        view = finder.findRequiredView(source, R.id.scoreIv, "field 'scoreIv'");
        target.scoreIv = finder.castView(view, R.id.scoreIv, "field 'scoreIv'");
    }

    /**
     * Only the references are cleared; nothing inside the views is reset.
     */
    @Override
    public void unbind(T target) {
        target.deepReportTitle = null;
        target.scoreValueView = null;
        target.scoreIv = null;
    }
}
