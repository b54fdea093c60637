/*
 * Fires the device-info request from DeviceInfoCase and reports the result to the view. An error
 * is logged and ends in onNetFailure, while any emitted VersionData ends in onNetOk.
 */
package com.torravel.health.measure.mvp.presenter

import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.main.model.VersionData
import com.torravel.health.measure.bizcase.DeviceInfoCase
import com.torravel.health.measure.model.TorraVelDeviceModel
import com.torravel.health.measure.mvp.view.NativeWifiScaleView

class NativeWifiScalePresenter(view: NativeWifiScaleView) : Presenter<NativeWifiScaleView>(view) {

    val deviceInfoCase = DeviceInfoCase()

    fun testNet(model: TorraVelDeviceModel) {
        deviceInfoCase.initDeviceInfo().subscribe(object :DefaultSubscriber<VersionData>(){
            override fun onError(e: Throwable?) {
                // Base error handling runs before the logging and the view callback.
                super.onError(e)

                LogUtils.error("NativeWifiScalePresenter", "请求用户列表数据出错", e)

                view.onNetFailure()
            }

            override fun onNext(versionData: VersionData?) {
                // The payload is never read, so even a null item counts as success.
                view.onNetOk()
            }

        })

    }

}
