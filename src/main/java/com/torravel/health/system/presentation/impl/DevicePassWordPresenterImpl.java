/*
 * Reads the stored lock flag into a DevicePassWordDataModel and hands it to the bound view.
 * setView must run before initData.
 */
package com.torravel.health.system.presentation.impl;

import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.system.model.DevicePassWordDataModel;
import com.torravel.health.system.presentation.DevicePassWordPresenter;
import com.torravel.health.system.view.behavior.IDevicePassWordView;

/**
 * Reads the lock flag ("lock_flag", as DeviceLocker reads it) and shows it.
 */
public class DevicePassWordPresenterImpl implements DevicePassWordPresenter {
    SpHelper spHelper = SpHelper.getInstance();
    private IDevicePassWordView devicePassWordView;

    @Override
    public void initData() {
        DevicePassWordDataModel model = new DevicePassWordDataModel();
        // A missing key reads as false, so the lock shows as off until a value is written.
        model.checkState = spHelper.getBoolean("lock_flag", false);
        // Throws a NullPointerException when no view has been set.
        devicePassWordView.render(model);
    }

    @Override
    public void setView(IDevicePassWordView view) {
        devicePassWordView = view;
    }
}
