/*
 * Binds the activity's views for ButterKnife: bind finds the list view and invite button in the
 * source, stores them in the target's fields and routes button clicks to onInviteFriendClick,
 * while unbind sets both fields back to null.
 */
package com.torravel.health.airhealth.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class SelfCircleInviteFriendActivity$$ViewBinder<T extends SelfCircleInviteFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.inviteEl, "field 'inviteEl'");
    target.inviteEl = finder.castView(view, R.id.inviteEl, "field 'inviteEl'");
    // findRequiredView fails when the id is absent, and the debouncing listener suppresses rapid
    // repeat clicks before calling the handler.
    view = finder.findRequiredView(source, R.id.inviteBtn, "field 'btn' and method 'onInviteFriendClick'");
    target.btn = finder.castView(view, R.id.inviteBtn, "field 'btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInviteFriendClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.inviteEl = null;
    target.btn = null;
  }
}
