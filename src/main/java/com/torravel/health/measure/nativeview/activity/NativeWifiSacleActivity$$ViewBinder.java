/*
 * Copies the views of the activity's inflated layout into its annotated fields, and clears those
 * fields again. bind looks up each required view by resource id through the ButterKnife finder,
 * casts it to the field's declared type and stores it on the target. unbind sets the same eleven
 * fields back to null. After unbind, the activity's own null checks on these fields see null.
 */
package com.torravel.health.measure.nativeview.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.health.R;

/**
 * The type parameter lets this binder fill the fields of the activity or of any subclass, since
 * every assignment goes through T.
 */
public class NativeWifiSacleActivity$$ViewBinder<T extends NativeWifiSacleActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for each lookup, because each found view is cast and assigned
        // right away.
        View view;
        // findRequiredView fails rather than returning null when the id is absent, and the quoted
        // description names the field in that error. A layout missing any of these ids therefore
        // stops binding at that view.
        view = (View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
        view = (View) finder.findRequiredView(source, R.id.native_wifi_close_text, "field 'nativeWifiCloseText'");
        target.nativeWifiCloseText = finder.castView(view, R.id.native_wifi_close_text, "field 'nativeWifiCloseText'");
        view = (View) finder.findRequiredView(source, R.id.native_wifi_close, "field 'nativeWifiClose'");
        target.nativeWifiClose = finder.castView(view, R.id.native_wifi_close, "field 'nativeWifiClose'");
        view = (View) finder.findRequiredView(source, R.id.native_small_wifi, "field 'nativeSmallWifi'");
        target.nativeSmallWifi = finder.castView(view, R.id.native_small_wifi, "field 'nativeSmallWifi'");
        view = (View) finder.findRequiredView(source, R.id.native_wifi_name, "field 'nativeWifiName'");
        target.nativeWifiName = finder.castView(view, R.id.native_wifi_name, "field 'nativeWifiName'");
        view = (View) finder.findRequiredView(source, R.id.native_wifi_checkout, "field 'nativeWifiCheckout'");
        target.nativeWifiCheckout = finder.castView(view, R.id.native_wifi_checkout, "field 'nativeWifiCheckout'");
        view = (View) finder.findRequiredView(source, R.id.native_wifi_password, "field 'nativeWifiPassword'");
        target.nativeWifiPassword = finder.castView(view, R.id.native_wifi_password, "field 'nativeWifiPassword'");
        view = (View) finder.findRequiredView(source, R.id.native_wifi_open, "field 'nativeWifiOpen'");
        target.nativeWifiOpen = finder.castView(view, R.id.native_wifi_open, "field 'nativeWifiOpen'");
        view = (View) finder.findRequiredView(source, R.id.wifi_btn, "field 'wifiBtn'");
        target.wifiBtn = finder.castView(view, R.id.wifi_btn, "field 'wifiBtn'");
        view = (View) finder.findRequiredView(source, R.id.native_wifi_progressbar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.native_wifi_progressbar, "field 'progressBar'");
        view = (View) finder.findRequiredView(source, R.id.native_wifi_nonsupport_5g, "field 'nonSupport5G'");
        target.nonSupport5G = finder.castView(view, R.id.native_wifi_nonsupport_5g, "field 'nonSupport5G'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the target's references to the views. It also makes the null
        // checks in the activity take their early-return paths.
        target.titleBar = null;
        target.nativeWifiCloseText = null;
        target.nativeWifiClose = null;
        target.nativeSmallWifi = null;
        target.nativeWifiName = null;
        target.nativeWifiCheckout = null;
        target.nativeWifiPassword = null;
        target.nativeWifiOpen = null;
        target.wifiBtn = null;
        target.progressBar = null;
        target.nonSupport5G = null;
    }
}
