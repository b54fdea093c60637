/*
 * Runs the Nordic DFU firmware-update service and makes its progress notification open
 * NewDeviceUpdateActivity when the user taps it.
 */
package com.torravel.health.wristband.service;

import android.app.Activity;

import com.torravel.health.wristband.view.activity.NewDeviceUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Description:升级的Service
 */
public class NewOTAService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NewDeviceUpdateActivity.class;
    }
}
