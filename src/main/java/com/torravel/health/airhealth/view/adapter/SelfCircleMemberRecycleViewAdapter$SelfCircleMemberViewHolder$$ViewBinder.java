/*
 * Wires a SelfCircleMemberViewHolder to its row view. bind looks up each required view by id,
 * casts it into the matching holder field, and hooks a debounced click on chatIv to onChatClick.
 * unbind clears those fields again.
 */
package com.torravel.health.airhealth.view.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class SelfCircleMemberRecycleViewAdapter$SelfCircleMemberViewHolder$$ViewBinder<T extends SelfCircleMemberRecycleViewAdapter.SelfCircleMemberViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field if the id is missing, so the row
    // layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.userAvatarIv, "field 'userAvatarIv'");
    target.userAvatarIv = finder.castView(view, R.id.userAvatarIv, "field 'userAvatarIv'");
    view = finder.findRequiredView(source, R.id.accountNameTv, "field 'accountNameTv'");
    target.accountNameTv = finder.castView(view, R.id.accountNameTv, "field 'accountNameTv'");
    view = finder.findRequiredView(source, R.id.manageTv, "field 'manageTv'");
    target.manageTv = finder.castView(view, R.id.manageTv, "field 'manageTv'");
    view = finder.findRequiredView(source, R.id.userIndividuationTv, "field 'userIndividuationTv'");
    target.userIndividuationTv = finder.castView(view, R.id.userIndividuationTv, "field 'userIndividuationTv'");
    view = finder.findRequiredView(source, R.id.chatIv, "field 'chatIv' and method 'onChatClick'");
    target.chatIv = finder.castView(view, R.id.chatIv, "field 'chatIv'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onChatClick();
      }
    });
  }

  /**
   * Only the view references are cleared; the listener on chatIv stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.userAvatarIv = null;
    target.accountNameTv = null;
    target.manageTv = null;
    target.userIndividuationTv = null;
    target.chatIv = null;
  }
}
