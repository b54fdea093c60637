/*
 * Screen contract for binding a device: it is told when scanning starts or stops, when a
 * ScanDevice appears, and when BLE closes.
 */
package com.torravel.health.measure.view.behavior

import com.torravel.health.base.Presenter
import com.torravel.health.measure.model.ble.ScanDevice

interface IBindDeviceView : Presenter.View {

    fun updateView()

    fun deviceAppear(scanDevice: ScanDevice)

    fun bleClosed()

    /**
     * 开始扫描
     */
    fun startScan()

    /**
     * 停止扫描
     */
    fun stopScan()

    fun end()
}
