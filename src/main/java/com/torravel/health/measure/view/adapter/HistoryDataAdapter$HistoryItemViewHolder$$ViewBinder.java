/*
 * Generated ButterKnife binder for a HistoryItemViewHolder row. bind finds the logo image, the
 * name text and the value text by id, casts each one to its field type and stores it on the
 * holder, and fails if any id is missing from the layout. unbind clears the three fields.
 */
package com.torravel.health.measure.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class HistoryDataAdapter$HistoryItemViewHolder$$ViewBinder<T extends com.torravel.health.measure.view.adapter.HistoryDataAdapter.HistoryItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logoIv, "field 'logoIv'");
    target.logoIv = finder.castView(view, R.id.logoIv, "field 'logoIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'");
    target.valueTv = finder.castView(view, R.id.valueTv, "field 'valueTv'");
  }

  @Override
  public void unbind(T target) {
    target.logoIv = null;
    target.nameTv = null;
    target.valueTv = null;
  }
}
