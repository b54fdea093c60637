/*
 * Connects MeasureDressWeightDialog's weight field and unit label to views in its layout through
 * ButterKnife. The base dialog's views are bound first, and unbind clears these references again.
 */
package com.torravel.health.measure.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class MeasureDressWeightDialog$$ViewBinder<T extends com.torravel.health.measure.widget.dialog
        .MeasureDressWeightDialog> extends com
        .torravel.health.other.widget.dialog.BaseCustomDialog$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field description if the id is missing from the
        // inflated layout, instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.dressWeightEt, "field 'dressWeightEt'");
        target.dressWeightEt = finder.castView(view, R.id.dressWeightEt, "field 'dressWeightEt'");
        view = finder.findRequiredView(source, R.id.unitTv, "field 'unitTv'");
        target.unitTv = finder.castView(view, R.id.unitTv, "field 'unitTv'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.dressWeightEt = null;
        target.unitTv = null;
    }
}
