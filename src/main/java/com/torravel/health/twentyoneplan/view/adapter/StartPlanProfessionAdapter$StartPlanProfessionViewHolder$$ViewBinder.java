/*
 * Fills the profession row's title text, info text and selection ring from the row's views, and
 * nulls them on unbind. The ring is found under the healthRingView id and cast to ChooserRingView.
 */
package com.torravel.health.twentyoneplan.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.twentyoneplan.widget.ChooserRingView;

public class StartPlanProfessionAdapter$StartPlanProfessionViewHolder$$ViewBinder<T extends StartPlanProfessionAdapter.StartPlanProfessionViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.infoTv = null;
    target.ringView = null;
  }

  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Every lookup is required, so bind stops with an error naming the field if the row lacks one
    // of these ids or holds a different view type.
    target.titleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.workTitleTv, "field 'titleTv'"), R.id.workTitleTv, "field 'titleTv'");
    target.infoTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.workInfoTv, "field 'infoTv'"), R.id.workInfoTv, "field 'infoTv'");
    target.ringView = (ChooserRingView) finder.castView((View) finder.findRequiredView(source, R.id.healthRingView, "field 'ringView'"), R.id.healthRingView, "field 'ringView'");
  }
}
