/*
 * Finds the mainTabHost view in the source, casts it to MainTabHost and stores it in mMainTabHost;
 * unbind clears that field.
 */
package com.torravel.health.main.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.main.widget.MainTabHost;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the view is missing, findRequiredView throws rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.mainTabHost, "field 'mMainTabHost'");
    target.mMainTabHost = (MainTabHost) finder.castView(view, R.id.mainTabHost, "field 'mMainTabHost'");
  }

  @Override public void unbind(T target) {
    target.mMainTabHost = null;
  }
}
