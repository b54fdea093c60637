/*
 * Fills the three TextView fields of DeepReportAdapter.AvatarHolder from its item view and clears
 * them again. ButterKnife.bind in the holder's constructor finds this class by its name and runs
 * bind, so the fields are set before the constructor writes text into them.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class DeepReportAdapter$AvatarHolder$$ViewBinder<T extends DeepReportAdapter.AvatarHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each id must exist inside source, or the lookup throws, and the quoted field name
        // appears in that error message; castView then checks that the found view fits the field's
        // type.
        view = finder.findRequiredView(source, R.id.weightValueTv, "field 'weightValueTv'");
        target.weightValueTv = finder.castView(view, R.id.weightValueTv, "field 'weightValueTv'");
        view = finder.findRequiredView(source, R.id.fatRateValueTv, "field 'fatRateValueTv'");
        target.fatRateValueTv = finder.castView(view, R.id.fatRateValueTv, "field 'fatRateValueTv'");
        view = finder.findRequiredView(source, R.id.muscleRatioValueTv, "field 'muscleRatioValueTv'");
        target.muscleRatioValueTv = finder.castView(view, R.id.muscleRatioValueTv, "field 'muscleRatioValueTv'");
    }

    @Override
    public void unbind(T target) {
        target.weightValueTv = null;
        target.fatRateValueTv = null;
        target.muscleRatioValueTv = null;
    }
}
