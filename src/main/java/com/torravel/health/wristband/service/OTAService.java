/*
 * Runs the Nordic DFU firmware-update service and makes its progress notification open
 * DeviceUpdateActivity when the user taps it.
 */
package com.torravel.health.wristband.service;

import android.app.Activity;

import com.torravel.health.wristband.view.activity.DeviceUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Description:升级的Service
 */
public class OTAService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DeviceUpdateActivity.class;
    }
}
