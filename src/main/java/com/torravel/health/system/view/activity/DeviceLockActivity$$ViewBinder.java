/*
 * Binds the lockPwdView layout view into DeviceLockActivity's lockpwdView field, failing if the id
 * is absent or the view is not a LockPwdView. unbind clears the field again.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.torravel.health.R;
import com.torravel.health.other.widget.lockpwdview.LockPwdView;

public class DeviceLockActivity$$ViewBinder<T extends com.torravel.health.system.view.activity.DeviceLockActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    target.lockpwdView = finder.castView((View) finder.findRequiredView(source, R.id.lockPwdView, "field 'lockpwdView'"), R.id.lockPwdView, "field 'lockpwdView'");
  }

  @Override
  public void unbind(T target) {
    target.lockpwdView = null;
  }
}
