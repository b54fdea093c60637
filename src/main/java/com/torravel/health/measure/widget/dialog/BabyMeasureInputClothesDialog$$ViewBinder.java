/*
 * Wires the clothes-weight dialog's views to its fields. bind first lets the base binder bind its
 * own views, then looks up the three input boxes and three unit labels by id and casts each to its
 * field's type. unbind first lets the base clear its part, then nulls the same six fields.
 */
package com.torravel.health.measure.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.dialog.BaseCustomDialog$$ViewBinder;

public class BabyMeasureInputClothesDialog$$ViewBinder<T extends BabyMeasureInputClothesDialog> extends BaseCustomDialog$$ViewBinder<T>{

    /**
     * If the layout lacks one of these ids, findRequiredView throws with the quoted field name, so
     * the layout and these ids must stay in step.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.jacketEt = finder.castView((View) finder.findRequiredView(source, R.id.jacketEt, "field 'jacketEt'"), R.id.jacketEt, "field 'jacketEt'");
        target.trousersEt = finder.castView((View) finder.findRequiredView(source, R.id.trousersEt, "field 'trousersEt'"), R.id.trousersEt, "field 'trousersEt'");
        target.shoesEt = finder.castView((View) finder.findRequiredView(source, R.id.shoesEt, "field 'shoesEt'"), R.id.shoesEt, "field 'shoesEt'");
        target.jacketTvUnitTv = finder.castView((View) finder.findRequiredView(source, R.id.jacketTvUnitTv, "field 'jacketTvUnitTv'"), R.id.jacketTvUnitTv, "field 'jacketTvUnitTv'");
        target.trousersTvUnitTv = finder.castView((View) finder.findRequiredView(source, R.id.trousersTvUnitTv, "field 'trousersTvUnitTv'"), R.id.trousersTvUnitTv, "field 'trousersTvUnitTv'");
        target.shoesTvUnitTv = finder.castView((View) finder.findRequiredView(source, R.id.shoesTvUnitTv, "field 'shoesTvUnitTv'"), R.id.shoesTvUnitTv, "field 'shoesTvUnitTv'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);
        target.jacketEt = null;
        target.trousersEt = null;
        target.shoesEt = null;
        target.jacketTvUnitTv = null;
        target.trousersTvUnitTv = null;
        target.shoesTvUnitTv = null;
    }
}
