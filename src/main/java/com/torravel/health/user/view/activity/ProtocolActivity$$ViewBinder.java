/*
 * Binds the protocol screen's single web view: bind looks up R.id.webView in source and stores it
 * in target.webView, and unbind sets it back to null.
 */
package com.torravel.health.user.view.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class ProtocolActivity$$ViewBinder<T extends ProtocolActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.webView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
	}

	@Override
	public void unbind(T target) {
		target.webView = null;
	}
}
