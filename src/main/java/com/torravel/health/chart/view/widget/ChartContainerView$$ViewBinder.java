/*
 * Connects the views of a ChartContainerView's inflated layout to its fields: bind looks up each
 * id in source and assigns the cast view, and unbind clears the same six fields.
 */
package com.torravel.health.chart.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class ChartContainerView$$ViewBinder<T extends ChartContainerView> implements ButterKnife.ViewBinder<T> {
    /**
     * Each quoted string names the field for the error ButterKnife raises when an id is missing
     * from source or the found view has another type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dateTypeTv, "field 'dateTypeTv'");
        target.dateTypeTv = (TextView) finder.castView(view, R.id.dateTypeTv, "field 'dateTypeTv'");
        view = finder.findRequiredView(source, R.id.chartTypeTv, "field 'chartTypeTv'");
        target.chartTypeTv = (TextView) finder.castView(view, R.id.chartTypeTv, "field 'chartTypeTv'");
        view = finder.findRequiredView(source, R.id.measureTimeTv, "field 'measureTimeTv'");
        target.measureTimeTv = (TextView) finder.castView(view, R.id.measureTimeTv, "field 'measureTimeTv'");
        view = finder.findRequiredView(source, R.id.clickedValueTv, "field 'clickedValueTv'");
        target.clickedValueTv = (TextView) finder.castView(view, R.id.clickedValueTv, "field 'clickedValueTv'");
        view = finder.findRequiredView(source, R.id.clickedDateTv, "field 'clickedDateTv'");
        target.clickedDateTv = (TextView) finder.castView(view, R.id.clickedDateTv, "field 'clickedDateTv'");
        view = finder.findRequiredView(source, R.id.chartView, "field 'chartView'");
        target.chartView = (ChartView) finder.castView(view, R.id.chartView, "field 'chartView'");
    }

    /**
     * Nulling every bound field drops the view references, so the target no longer holds the
     * layout after unbinding.
     */
    @Override public void unbind(T target) {
        target.dateTypeTv = null;
        target.chartTypeTv = null;
        target.measureTimeTv = null;
        target.clickedValueTv = null;
        target.clickedDateTv = null;
        target.chartView = null;
    }
}
