/*
 * Connects an IndividualThemeActivity to its layout. bind finds the pager and the
 * custom-background label by id, stores both in the target's fields, and sends debounced taps on
 * the label to onClickSelfDefine. unbind nulls both fields so the activity stops holding its
 * views; the click listener stays on the label view itself.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class IndividualThemeActivity$$ViewBinder<T extends IndividualThemeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.contentRyVp, "field 'contentRecycleView'");
    target.contentRecycleView = finder.castView(view, R.id.contentRyVp, "field 'contentRecycleView'");
    view = finder.findRequiredView(source, R.id.selfDefineTv, "field 'selfDefineTv' and method 'onClickSelfDefine'");
    target.selfDefineTv = finder.castView(view, R.id.selfDefineTv, "field 'selfDefineTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickSelfDefine();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.contentRecycleView = null;
    target.selfDefineTv = null;
  }
}
