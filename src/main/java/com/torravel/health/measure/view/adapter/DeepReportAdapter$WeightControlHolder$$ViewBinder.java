/*
 * Binds the title and four TextViews of DeepReportAdapter.WeightControlHolder, and unbind clears
 * the five fields.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.measure.widget.DeepReportTitleClass;

public class DeepReportAdapter$WeightControlHolder$$ViewBinder<T extends DeepReportAdapter.WeightControlHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.deepReportTitle, "field 'deepReportTitle'");
        target.deepReportTitle = finder.castView(view, R.id.deepReportTitle, "field 'deepReportTitle'");
        // The binding order here does not decide which string each view shows. The holder puts
        // fatWeightTv, fatConValTv, weightConValTv and muscleConValTv into an array in that order
        // and fills them by index from getDeepReportWeiCon, so element 0 goes to fatWeightTv and
        // element 3 goes to muscleConValTv.
        view = finder.findRequiredView(source, R.id.fatWeightTv, "field 'fatWeightTv'");
        target.fatWeightTv = finder.castView(view, R.id.fatWeightTv, "field 'fatWeightTv'");
        view = finder.findRequiredView(source, R.id.fatConValTv, "field 'fatConValTv'");
        target.fatConValTv = finder.castView(view, R.id.fatConValTv, "field 'fatConValTv'");
        view = finder.findRequiredView(source, R.id.weightConValTv, "field 'weightConValTv'");
        target.weightConValTv = finder.castView(view, R.id.weightConValTv, "field 'weightConValTv'");
        view = finder.findRequiredView(source, R.id.muscleConValTv, "field 'muscleConValTv'");
        target.muscleConValTv = finder.castView(view, R.id.muscleConValTv, "field 'muscleConValTv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing drops the holder's references to the inflated TextViews without touching their
        // text.
        target.deepReportTitle = null;
        target.fatWeightTv = null;
        target.fatConValTv = null;
        target.weightConValTv = null;
        target.muscleConValTv = null;
    }
}
