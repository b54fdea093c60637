/*
 * Fills an IndividualImageAdapter.SimpleViewHolder's shadowLayout field from its row during
 * ButterKnife.bind and nulls it on unbind. The holder's constructor adds its card views into that
 * layout, so this binding must come first.
 */
package com.torravel.health.system.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.shadowlayout.ShadowLayout;

public class IndividualImageAdapter$SimpleViewHolder$$ViewBinder<T extends IndividualImageAdapter.SimpleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shadowLayout, "field 'shadowLayout'");
    target.shadowLayout = finder.castView(view, R.id.shadowLayout, "field 'shadowLayout'");
  }

  @Override public void unbind(T target) {
    target.shadowLayout = null;
  }
}
