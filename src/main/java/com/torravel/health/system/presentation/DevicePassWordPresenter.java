package com.torravel.health.system.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.view.behavior.IDevicePassWordView;

/**
 * Shows whether the device password lock is on.
 */
public interface DevicePassWordPresenter extends InitDataPresenter, SetViewPresenter<IDevicePassWordView> {
}
