/*
 * Fills a FeedBackViewHolder's avatar, title and time fields from its row during ButterKnife.bind.
 * It nulls all three on unbind, so the holder stops referencing those views.
 */
package com.torravel.health.system.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.imageview.CircleImageView;

public class FeedBackAdapter$FeedBackViewHolder$$ViewBinder<T extends FeedBackAdapter.FeedBackViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userShowIv, "field 'userShowIv'");
    // castView converts the found view to the field's CircleImageView type. A row whose userShowIv
    // is some other view type fails here, with the quoted description, rather than later during
    // binding.
    target.userShowIv = finder.castView(view, R.id.userShowIv, "field 'userShowIv'");
    view = finder.findRequiredView(source, R.id.titleNameTv, "field 'titleNameTv'");
    target.titleNameTv = finder.castView(view, R.id.titleNameTv, "field 'titleNameTv'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
  }

  @Override public void unbind(T target) {
    target.userShowIv = null;
    target.titleNameTv = null;
    target.timeTv = null;
  }
}
