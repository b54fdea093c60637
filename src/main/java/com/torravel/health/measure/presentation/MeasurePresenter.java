/*
 * The contract shared by the measurement presenters: lifecycle and data-loading hooks from its
 * parents, plus the current device.
 */
package com.torravel.health.measure.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.measure.model.TorraVelDeviceModel;

/**
 * 测量界面的公共部分: 生命周期, 加载数据, 当前设备
 */
public interface MeasurePresenter extends LifeCyclePresenter, InitDataPresenter {
    TorraVelDeviceModel getCurrentDevice();
}
