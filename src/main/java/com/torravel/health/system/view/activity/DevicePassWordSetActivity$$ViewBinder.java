/*
 * Binds the lock-password view of the password-set screen to its field through Butter Knife's
 * finder, and clears that field again on unbind.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.lockpwdview.LockPwdView;

public class DevicePassWordSetActivity$$ViewBinder<T extends DevicePassWordSetActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails at bind time if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.lockPwdView, "field 'lockPwdView'");
    target.lockPwdView = finder.castView(view, R.id.lockPwdView, "field 'lockPwdView'");
  }

  @Override public void unbind(T target) {
    target.lockPwdView = null;
  }
}
