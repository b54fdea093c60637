/*
 * Connects StartPlanChooseDataActivity's layout to its three fields by id and casts each to the
 * field's type. Only sureBtn gets a debounced listener, which calls onClickSureBtn, and unbind
 * clears the same three fields.
 */
package com.torravel.health.twentyoneplan.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class StartPlanChooseDataActivity$$ViewBinder<T extends StartPlanChooseDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tipIv = finder.castView(finder.findRequiredView(source, R.id.tipIv, "field 'tipIv'"), R.id.tipIv, "field 'tipIv'");
    target.dataRv = finder.castView(finder.findRequiredView(source, R.id.dataRv, "field 'dataRv'"), R.id.dataRv, "field 'dataRv'");
    // A missing sureBtn id makes the required lookup fail with this description in its message.
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onClickSureBtn'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSureBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tipIv = null;
    target.dataRv = null;
    target.sureBtn = null;
  }
}
