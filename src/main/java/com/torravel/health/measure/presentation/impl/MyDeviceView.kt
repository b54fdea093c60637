/*
 * View for the bound-device list, which receives the devices together with the one currently
 * selected.
 */
package com.torravel.health.measure.presentation.impl

import com.torravel.health.base.Presenter
import com.torravel.health.measure.model.TorraVelDeviceModel

interface MyDeviceView : Presenter.TitleBarView {
    /**
     * 绑定设备渲染
     */
    fun rendModels(list: List<TorraVelDeviceModel>, currentDevice: TorraVelDeviceModel?)

    fun setCurrentDevice(currentDevice: TorraVelDeviceModel?)
}
