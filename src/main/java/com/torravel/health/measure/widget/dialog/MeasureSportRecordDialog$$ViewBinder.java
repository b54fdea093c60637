/*
 * Connects MeasureSportRecordDialog's search link, the two exercise-type images and the name and
 * calorie fields to layout views through ButterKnife. The base dialog's views are bound first, and
 * unbind releases all five fields.
 */
package com.torravel.health.measure.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class MeasureSportRecordDialog$$ViewBinder<T extends com.torravel.health.measure.widget.dialog
        .MeasureSportRecordDialog> extends com
        .torravel.health.other.widget.dialog.BaseCustomDialog$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each findRequiredView fails with the quoted field name if its id is missing, so every
        // listed view must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.searchFoodBank, "field 'searchFoodBank'");
        target.searchFoodBank = finder.castView(view, R.id.searchFoodBank, "field 'searchFoodBank'");
        view = finder.findRequiredView(source, R.id.aerobicExeIv, "field 'aerobicExeIv'");
        target.aerobicExeIv = finder.castView(view, R.id.aerobicExeIv, "field 'aerobicExeIv'");
        view = finder.findRequiredView(source, R.id.anAerobicExeIv, "field 'anAerobicExeIv'");
        target.anAerobicExeIv = finder.castView(view, R.id.anAerobicExeIv, "field 'anAerobicExeIv'");
        view = finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'");
        target.nameEt = finder.castView(view, R.id.nameEt, "field 'nameEt'");
        view = finder.findRequiredView(source, R.id.kcalEt, "field 'kcalEt'");
        target.kcalEt = finder.castView(view, R.id.kcalEt, "field 'kcalEt'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // unbind sets exactly the fields that bind filled back to null, after the base class
        // clears its own.
        target.searchFoodBank = null;
        target.aerobicExeIv = null;
        target.anAerobicExeIv = null;
        target.nameEt = null;
        target.kcalEt = null;
    }
}
