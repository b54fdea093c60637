/*
 * Wires the image, title and content views of a task row into a BeanTaskViewHolder. bind looks up
 * each id in the source, casts the view to the type of its field, and fails if a view is missing.
 * unbind nulls the three fields again.
 */
package com.torravel.health.user.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class MoreTaskAdapter$BeanTaskViewHolder$$ViewBinder<T extends MoreTaskAdapter.BeanTaskViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageIv, "field 'imageIv'");
    target.imageIv = finder.castView(view, R.id.imageIv, "field 'imageIv'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.contextTv, "field 'contextTv'");
    target.contextTv = finder.castView(view, R.id.contextTv, "field 'contextTv'");
  }

  @Override public void unbind(T target) {
    target.imageIv = null;
    target.titleTv = null;
    target.contextTv = null;
  }
}
