/*
 * Callback contract for the measuring screen's Bluetooth side. The implementer hands its Context,
 * resistance and current weight to the caller. In turn it receives connection state, battery level
 * with a serial string, weight readings and ReportData results through void methods.
 */
package com.torravel.health.measure.view.behavior;

import android.content.Context;

import com.torravel.health.measure.model.ReportData;

/**
 * 测量页用到的ble方法
 */
public interface IBleView {

    void hideBleLogo();

    void showBleLogo();

    void showNetworkLogo(boolean isNet);

    void showBleMessage(String message, int actionInt);

    void showBleClosed();

    void doBleStartScan();

    void showBleDisconnect();

    void onDeviceLowPower();

    void showMeasuredIndicator(ReportData reportData);

    Context getBleContext();

    void showBattery(int battery, String sn);

    int getResistance();

    float getCurrentWeight();

    void showFirstWeight(float weight);

    void showUnsteadyWeight(float weight);

    void startMeasureAnim();
}
