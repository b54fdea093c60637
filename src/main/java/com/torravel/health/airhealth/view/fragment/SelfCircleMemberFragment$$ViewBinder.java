/*
 * Wires the views of the SelfCircleMemberFragment layout into its fields. bind looks up memberLv
 * and searchMemberBtn in the given source, casts them into the target's fields and sends clicks on
 * the button to onClickSearchMember; unbind clears both fields.
 */
package com.torravel.health.airhealth.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class SelfCircleMemberFragment$$ViewBinder<T extends SelfCircleMemberFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.memberLv, "field 'memberLv'");
    target.memberLv = finder.castView(view, R.id.memberLv, "field 'memberLv'");
    view = finder.findRequiredView(source, R.id.searchMemberBtn, "field 'searchMemberBtn' and method 'onClickSearchMember'");
    target.searchMemberBtn = finder.castView(view, R.id.searchMemberBtn, "field 'searchMemberBtn'");
    // A debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClickSearchMember();
      }
    });
  }

  @Override public void unbind(T target) {
    target.memberLv = null;
    target.searchMemberBtn = null;
  }
}
