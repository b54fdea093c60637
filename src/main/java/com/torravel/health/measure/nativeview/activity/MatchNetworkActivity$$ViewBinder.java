/*
 * Binds seven views of a MatchNetworkActivity to its fields, looking each one up by resource id,
 * and clears those fields again on unbind. bind must run before the activity reads any of those
 * fields. unbind only nulls the references and leaves the views themselves untouched.
 */
package com.torravel.health.measure.nativeview.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.widget.titlebar.TitleBar;

/**
 * T is bounded by the activity type so bind and unbind can assign its package-private view fields
 * directly.
 */
public class MatchNetworkActivity$$ViewBinder<T extends com.torravel.health.measure.nativeview.activity.MatchNetworkActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of calls finds the view in source,
        // failing if it is absent, then casts it to the field's declared type; the quoted field
        // name goes into the error message.
        View view;
        view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.native_checkout_bluetooch, "field 'mNativeCheckoutBluetooch'");
        target.mNativeCheckoutBluetooch = finder.castView(view, R.id.native_checkout_bluetooch, "field 'mNativeCheckoutBluetooch'");
        view = finder.findRequiredView(source, R.id.native_wifi_electronic_guide_frist, "field 'mNativeWifiElectronicGuideFrist'");
        target.mNativeWifiElectronicGuideFrist = finder.castView(view, R.id.native_wifi_electronic_guide_frist, "field 'mNativeWifiElectronicGuideFrist'");
        view = finder.findRequiredView(source, R.id.native_wifi_electronic_guide_second, "field 'mNativeWifiElectronicGuideSecond'");
        target.mNativeWifiElectronicGuideSecond = finder.castView(view, R.id.native_wifi_electronic_guide_second, "field 'mNativeWifiElectronicGuideSecond'");
        view = finder.findRequiredView(source, R.id.native_wifi_electronic_guide_third, "field 'mNativeWifiElectronicGuideThird'");
        target.mNativeWifiElectronicGuideThird = finder.castView(view, R.id.native_wifi_electronic_guide_third, "field 'mNativeWifiElectronicGuideThird'");
        view = finder.findRequiredView(source, R.id.native_wifi_electronic_guide_fourth, "field 'mNativeWifiElectronicGuideFourth'");
        target.mNativeWifiElectronicGuideFourth = finder.castView(view, R.id.native_wifi_electronic_guide_fourth, "field 'mNativeWifiElectronicGuideFourth'");
        view = finder.findRequiredView(source, R.id.match_network_btn, "field 'mMatchNetworkBtn'");
        target.mMatchNetworkBtn = finder.castView(view, R.id.match_network_btn, "field 'mMatchNetworkBtn'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the activity's references to its views. No field depends on
        // another, so the order does not matter.
        target.mTitleBar = null;
        target.mNativeCheckoutBluetooch = null;
        target.mNativeWifiElectronicGuideFrist = null;
        target.mNativeWifiElectronicGuideSecond = null;
        target.mNativeWifiElectronicGuideThird = null;
        target.mNativeWifiElectronicGuideFourth = null;
        target.mMatchNetworkBtn = null;
    }
}
