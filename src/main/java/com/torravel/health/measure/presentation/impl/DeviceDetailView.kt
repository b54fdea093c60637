/*
 * Callbacks the device detail presenter calls after a rename, selection or deletion.
 */
package com.torravel.health.measure.presentation.impl

import com.torravel.health.base.Presenter

interface DeviceDetailView : Presenter.View {
    fun editNameSus(name: String)

    fun chooseDeviceBack()

    fun deleteSuccess()
    
}
