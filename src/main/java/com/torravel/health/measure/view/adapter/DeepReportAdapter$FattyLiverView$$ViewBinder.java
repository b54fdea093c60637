/*
 * Binds the title widget, the DeepReportFatty view and the liverTv label of
 * DeepReportAdapter.FattyLiverView, and unbind nulls the three fields.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.measure.widget.DeepReportFatty;
import com.torravel.health.measure.widget.DeepReportTitleClass;

public class DeepReportAdapter$FattyLiverView$$ViewBinder<T extends DeepReportAdapter.FattyLiverView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.deepReportTitle, "field 'deepReportTitle'");
        target.deepReportTitle = finder.castView(view, R.id.deepReportTitle, "field 'deepReportTitle'");
        // fattyView must be a DeepReportFatty in the layout because the holder calls setLevel on
        // it. A different view type makes castView throw here, with the field name in the message.
        view = finder.findRequiredView(source, R.id.fattyView, "field 'fattyView'");
        target.fattyView = finder.castView(view, R.id.fattyView, "field 'fattyView'");
        view = finder.findRequiredView(source, R.id.liverTv, "field 'liverTv'");
        target.liverTv = finder.castView(view, R.id.liverTv, "field 'liverTv'");
    }

    /**
     * Clearing the fields ends the holder's references to the inflated views.
     */
    @Override
    public void unbind(T target) {
        target.deepReportTitle = null;
        target.fattyView = null;
        target.liverTv = null;
    }
}
