/*
 * Binds TagViewHolder's contentTv by id and routes its debounced clicks to onContentTvClick;
 * unbind clears only that field.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class TopicTagListAdapter$TagViewHolder$$ViewBinder<T extends TopicTagListAdapter.TagViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv' and method 'onContentTvClick'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onContentTvClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.contentTv = null;
  }
}
