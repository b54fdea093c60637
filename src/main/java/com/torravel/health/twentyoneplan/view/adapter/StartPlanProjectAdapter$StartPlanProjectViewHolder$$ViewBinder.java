/*
 * Fills the project row's info text and selection ring from views found by id, and clears both on
 * unbind. The ring is looked up under healthRadioButton and cast to ChooserRingView.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.twentyoneplan.widget.ChooserRingView;

public class StartPlanProjectAdapter$StartPlanProjectViewHolder$$ViewBinder<T extends StartPlanProjectAdapter.StartPlanProjectViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void unbind(T target) {
    target.infoTv = null;
    target.ringView = null;
  }

  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // A missing id or a view of another type makes the lookup fail with the quoted field name.
    target.infoTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.healthItemInfotv, "field 'infoTv'"), R.id.healthItemInfotv, "field 'infoTv'");
    target.ringView = (ChooserRingView) finder.castView((View) finder.findRequiredView(source, R.id.healthRadioButton, "field 'ringView'"), R.id.healthRadioButton, "field 'ringView'");
  }
}
