/*
 * Fetches band link info and checks the server for newer firmware, passing each result straight to
 * the view. Both requests report through TitleBarSubscriber. The device record comes from the
 * MeasureService held by the presenter.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.measure.service.MeasureService
import com.torravel.health.other.toast.ToastUtil
import com.torravel.health.wristband.api.WristbandApi
import com.torravel.health.wristband.result.LinkInfoResult
import com.torravel.health.wristband.result.NewVersionResult

class WristBandPresenter(wristBandView: WristBandView) : BasePresenter<WristBandView>(wristBandView) {

    private val deviceManager = MeasureService()

    fun requestLinkInfo(id: Long, type: String, mac: String) {
        WristbandApi.fetchLinkInfo(id, type, mac)
                .b(object : TitleBarSubscriber<LinkInfoResult>(view) {
                    override fun onNext(t: LinkInfoResult) {
                        view.showLinkInfo(t)
                    }

                    // Overrides onError without calling super, so only this toast of the exception
                    // message runs.
                    override fun onError(e: Throwable) {
                        ToastUtil.showToast(view.context, e.message)
                    }
                })
    }

    fun checkNewVersion(version: String) {
        val device = deviceManager.findRecord(1)
        // Without a record from findRecord(1) no request is made. Unlike
        // SettingsPresenter.checkUpdate, a bound address alone is not enough here.
        if (device == null) {
            ToastUtil.showToast(view.context, "您还没有绑定手环")
        } else {
            WristbandApi.checkNewVersion("Yolanda", device.internalModel, version)
                    .b(object : TitleBarSubscriber<NewVersionResult>(view) {
                        override fun onNext(t: NewVersionResult) {
                            // The URL is passed on as received, with no check of the returned
                            // version.
                            view.showDownloadUrl(t.downloadUrl)
                        }
                    })
        }
    }
}
