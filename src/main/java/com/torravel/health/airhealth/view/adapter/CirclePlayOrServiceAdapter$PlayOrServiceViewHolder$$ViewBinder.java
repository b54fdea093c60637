/*
 * Fills the icon and label fields of a grid item holder from its view by id, failing if either is
 * missing, and nulls both on unbind.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class CirclePlayOrServiceAdapter$PlayOrServiceViewHolder$$ViewBinder<T extends CirclePlayOrServiceAdapter.PlayOrServiceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView casts each found view to the field's type, an image view and a text view here.
    target.serviceIv = finder.castView((View) finder.findRequiredView(source, R.id.serviceIv, "field 'serviceIv'"), R.id.serviceIv, "field 'serviceIv'");
    target.serviceView = finder.castView((View) finder.findRequiredView(source, R.id.serviceView, "field 'serviceView'"), R.id.serviceView, "field 'serviceView'");
  }

  @Override
  public void unbind(T target) {
    target.serviceIv = null;
    target.serviceView = null;
  }
}
