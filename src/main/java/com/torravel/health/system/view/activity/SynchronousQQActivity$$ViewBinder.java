/*
 * Binds the sync screen's name label, sync and unbind controls, linked-account container,
 * open-page button and auto-sync switch to the activity's fields. It also routes three clicks to
 * the activity's handlers. Every lookup is required, so a missing id makes bind fail.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.health.R;

public class SynchronousQQActivity$$ViewBinder<T extends com.torravel.health.system.view.activity.SynchronousQQActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.QQNameTv, "field 'QQNameTv'");
    target.QQNameTv = finder.castView(view, R.id.QQNameTv, "field 'QQNameTv'");
    view = finder.findRequiredView(source, R.id.synBtn, "field 'synBtn' and method 'synQQHealth'");
    target.synBtn = finder.castView(view, R.id.synBtn, "field 'synBtn'");
    // Debounced, so a burst of taps sends a single sync request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.synQQHealth();
      }
    });
    view = finder.findRequiredView(source, R.id.unBindTv, "field 'unBindTv' and method 'unBindQQ'");
    target.unBindTv = finder.castView(view, R.id.unBindTv, "field 'unBindTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unBindQQ();
      }
    });
    // bindLy and autoSyncSwitchBtn get no listener here. The activity sets the switch's change
    // listener itself in initData.
    view = finder.findRequiredView(source, R.id.bindLy, "field 'bindLy'");
    target.bindLy = finder.castView(view, R.id.bindLy, "field 'bindLy'");
    view = finder.findRequiredView(source, R.id.checkQQHleathBtn, "field 'checkQQHleathBtn' and method 'checkQQHealth'");
    target.checkQQHleathBtn = finder.castView(view, R.id.checkQQHleathBtn, "field 'checkQQHleathBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkQQHealth();
      }
    });
    view = finder.findRequiredView(source, R.id.autoSyncSwitchBtn, "field 'autoSyncSwitchBtn'");
    target.autoSyncSwitchBtn = finder.castView(view, R.id.autoSyncSwitchBtn, "field 'autoSyncSwitchBtn'");
  }

  /**
   * Clears all six fields that bind assigned. Listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.QQNameTv = null;
    target.synBtn = null;
    target.unBindTv = null;
    target.bindLy = null;
    target.checkQQHleathBtn = null;
    target.autoSyncSwitchBtn = null;
  }
}
