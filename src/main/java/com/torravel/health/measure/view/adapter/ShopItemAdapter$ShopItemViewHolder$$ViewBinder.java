/*
 * Binds the ShopItemViewHolder fields for the icon, name, price label and amount to views found by
 * id in the row layout, and nulls them again on unbind.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class ShopItemAdapter$ShopItemViewHolder$$ViewBinder<T extends ShopItemAdapter.ShopItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the four lookups is required, so a layout missing any of these ids fails here instead
   * of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indexIcon, "field 'indexIcon'");
    target.indexIcon = finder.castView(view, R.id.indexIcon, "field 'indexIcon'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.priceTypeTv, "field 'priceTypeTv'");
    target.priceTypeTv = finder.castView(view, R.id.priceTypeTv, "field 'priceTypeTv'");
    view = finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.moneyTv, "field 'moneyTv'");
  }

  /**
   * Clears every bound field so the holder keeps no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.indexIcon = null;
    target.nameTv = null;
    target.priceTypeTv = null;
    target.moneyTv = null;
  }
}
