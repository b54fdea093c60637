/*
 * Callbacks that DeviceManagePresenter uses to redraw the device list, alias and current device.
 */
package com.torravel.health.measure.presenter2

import com.torravel.health.base.BasePresenter

interface DeviceManageView : BasePresenter.ViewContext {
    fun refreshDeviceList()

    fun updateAlias(newAlias: String)

    fun refreshCurrentDevice()
}
