/*
 * Connects MeasureHandleInputDialog's weight, waist and hip fields and the weight unit label to
 * layout views through ButterKnife, after the base dialog's views are bound. unbind sets them back
 * to null so the dialog no longer holds the views.
 */
package com.torravel.health.measure.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class MeasureHandleInputDialog$$ViewBinder<T extends com.torravel.health.measure.widget.dialog
        .MeasureHandleInputDialog> extends com
        .torravel.health.other.widget.dialog.BaseCustomDialog$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.weightEt, "field 'weightEt'");
        target.weightEt = finder.castView(view, R.id.weightEt, "field 'weightEt'");
        view = finder.findRequiredView(source, R.id.waistEt, "field 'waistEt'");
        target.waistEt = finder.castView(view, R.id.waistEt, "field 'waistEt'");
        // The hip field is filled from the view with id hitEt. The id and the field name differ,
        // so both must be kept in step with the layout.
        view = finder.findRequiredView(source, R.id.hitEt, "field 'hipEt'");
        target.hipEt = finder.castView(view, R.id.hitEt, "field 'hipEt'");
        view = finder.findRequiredView(source, R.id.weightUnitTv, "field 'weightUnitTv'");
        target.weightUnitTv = finder.castView(view, R.id.weightUnitTv, "field 'weightUnitTv'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.weightEt = null;
        target.waistEt = null;
        target.hipEt = null;
        target.weightUnitTv = null;
    }
}
