/*
 * Binds SearchMemberActivity to its layout. bind fills the search field, cancel button, result
 * list and empty-state text from required views. It also attaches a debounced click listener to
 * the cancel button that calls onClickCancel, and loads the list divider color into divideColor.
 * unbind sets the four view fields to null. divideColor, a plain int, is left as it is, and the
 * listener stays on the button.
 */
package com.torravel.health.airhealth.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class SearchMemberActivity$$ViewBinder<T extends SearchMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchEd, "field 'searchEd'");
    target.searchEd = finder.castView(view, R.id.searchEd, "field 'searchEd'");
    view = finder.findRequiredView(source, R.id.cancelSearchBtn, "field 'cancelSearchBtn' and method 'onClickCancel'");
    target.cancelSearchBtn = finder.castView(view, R.id.cancelSearchBtn, "field 'cancelSearchBtn'");
    // DebouncingOnClickListener ignores extra clicks that arrive while one is being handled, so a
    // quick double tap calls onClickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.memberSearchRv, "field 'memberSearchRv'");
    target.memberSearchRv = finder.castView(view, R.id.memberSearchRv, "field 'memberSearchRv'");
    view = finder.findRequiredView(source, R.id.noSearchTv, "field 'noSearchTv'");
    target.noSearchTv = finder.castView(view, R.id.noSearchTv, "field 'noSearchTv'");
    target.divideColor = finder.getContext(source).getResources().getColor(R.color.list_divider_color);
  }

  @Override
  public void unbind(T target) {
    target.searchEd = null;
    target.cancelSearchBtn = null;
    target.memberSearchRv = null;
    target.noSearchTv = null;
  }
}
