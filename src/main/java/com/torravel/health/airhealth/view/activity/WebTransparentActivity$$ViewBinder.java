/*
 * Binds WebTransparentActivity's webView field to the R.id.webView view: bind looks it up through
 * the Finder, failing if it is absent, then casts it; unbind resets the field to null.
 */
package com.torravel.health.airhealth.view.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class WebTransparentActivity$$ViewBinder<T extends WebTransparentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
