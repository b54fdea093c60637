/*
 * Fills the three view fields of an attention-circle row holder from its layout and clears them
 * again; bind must run before the adapter touches the fields, and after unbind they are null.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class AttentionCircleAdapter$CircleViewHolder$$ViewBinder<T extends AttentionCircleAdapter.CircleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required, so a layout lacking one of these ids fails here rather than later.
    target.itemLy = finder.castView((View) finder.findRequiredView(source, R.id.itemLy, "field 'itemLy'"), R.id.itemLy, "field 'itemLy'");
    target.nameTv = finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
    target.peopleNumberTv = finder.castView((View) finder.findRequiredView(source, R.id.peopleNumberTv, "field 'peopleNumberTv'"), R.id.peopleNumberTv, "field 'peopleNumberTv'");
  }

  @Override
  public void unbind(T target) {
    target.itemLy = null;
    target.nameTv = null;
    target.peopleNumberTv = null;
  }
}
