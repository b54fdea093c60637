/*
 * Binds PlanPerDayDetailActivity's single RecyclerView field to its layout view and clears it in
 * unbind; bind throws if healthLv is missing from source.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class PlanPerDayDetailActivity$$ViewBinder<T extends PlanPerDayDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.healthLv, "field 'healthLv'");
    target.healthLv = finder.castView(view, R.id.healthLv, "field 'healthLv'");
  }

  @Override public void unbind(T target) {
    target.healthLv = null;
  }
}
