/*
 * Screen contract for device scanning, which receives its ScanDevice presenter and switches
 * between loading, empty and device-list states.
 */
package com.torravel.health.measure.view.contract

import com.torravel.health.base.ViewContext
import com.torravel.health.measure.model.scan.ScanDevice

public interface DeviceListView : ViewContext {
    public fun setPresenter(presenter: ScanDevice)
    public fun showEmpty()
    public fun showDevices()
    public fun showLoading()
    public fun hideLoading()
}
