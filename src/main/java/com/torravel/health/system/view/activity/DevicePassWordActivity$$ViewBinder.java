/*
 * Binds the switchButton view into DevicePassWordActivity's switchBtn field on bind, failing if it
 * is missing or not a SwitchButton, and nulls the field on unbind.
 */
package com.torravel.health.system.view.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.torravel.health.R;
import com.torravel.health.other.widget.switchbutton.SwitchButton;

public class DevicePassWordActivity$$ViewBinder<T extends com.torravel.health.system.view.activity.DevicePassWordActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    target.switchBtn = finder.castView((View) finder.findRequiredView(source, R.id.switchButton, "field 'switchBtn'"), R.id.switchButton, "field 'switchBtn'");
  }

  @Override
  public void unbind(T target) {
    target.switchBtn = null;
  }
}
