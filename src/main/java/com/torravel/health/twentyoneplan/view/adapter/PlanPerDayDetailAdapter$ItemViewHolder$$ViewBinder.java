/*
 * Fills the five view fields of a detail item holder from its row layout. bind finds each required
 * id in the source view and casts it to the field's type, and unbind sets the fields back to null.
 * The holder's constructor runs bind through ButterKnife.bind, so the fields are ready before it
 * styles kcalTv and stateIv.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class PlanPerDayDetailAdapter$ItemViewHolder$$ViewBinder<T extends PlanPerDayDetailAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If any of these ids is missing from plan_per_day_detail_data_item, findRequiredView
        // throws while the row is being created.
        view = finder.findRequiredView(source, R.id.nameFly, "field 'nameFly'");
        target.nameFly = finder.castView(view, R.id.nameFly, "field 'nameFly'");
        view = finder.findRequiredView(source, R.id.stateIv, "field 'stateIv'");
        target.stateIv = finder.castView(view, R.id.stateIv, "field 'stateIv'");
        view = finder.findRequiredView(source, R.id.titleNameTv, "field 'titleNameTv'");
        target.titleNameTv = finder.castView(view, R.id.titleNameTv, "field 'titleNameTv'");
        view = finder.findRequiredView(source, R.id.kcalTv, "field 'kcalTv'");
        target.kcalTv = finder.castView(view, R.id.kcalTv, "field 'kcalTv'");
        view = finder.findRequiredView(source, R.id.infoTv, "field 'infoTv'");
        target.infoTv = finder.castView(view, R.id.infoTv, "field 'infoTv'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder's setStringArray and click toggle would fail on null views.
        target.nameFly = null;
        target.stateIv = null;
        target.titleNameTv = null;
        target.kcalTv = null;
        target.infoTv = null;
    }
}
