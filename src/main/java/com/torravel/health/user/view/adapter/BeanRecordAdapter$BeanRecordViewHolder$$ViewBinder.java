/*
 * Wires the three text views of a bean record row into a BeanRecordViewHolder. bind finds each id
 * in the source, casts the view into the matching holder field, and fails if the view is missing.
 */
package com.torravel.health.user.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class BeanRecordAdapter$BeanRecordViewHolder$$ViewBinder<T extends BeanRecordAdapter.BeanRecordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.beanTv, "field 'beanTv'");
    target.beanTv = finder.castView(view, R.id.beanTv, "field 'beanTv'");
  }

  /**
   * Clears the same three fields that bind set, so the holder keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.nameTv = null;
    target.timeTv = null;
    target.beanTv = null;
  }
}
