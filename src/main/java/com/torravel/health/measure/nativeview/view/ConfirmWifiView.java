/*
 * Callback contract reporting whether a Wi-Fi confirmation step succeeded or failed.
 */
package com.torravel.health.measure.nativeview.view;

public interface ConfirmWifiView {

    void onWifiSuccess();

    void onWifiFailed();
}
