/*
 * Callbacks a wristband settings screen receives: the settings rows to draw, unbinding, device
 * info for the header, switch changes, refreshes and link info.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.wristband.model.WristSettingHead
import com.torravel.health.wristband.model.WristSettingModel
import com.torravel.health.wristband.result.LinkInfoResult

interface WristSettingView : Presenter.View {
    fun rendView(setDataList: ArrayList<WristSettingModel>)
    fun unBindWristBand()
    fun onFetchDeviceInfo(settingHead: WristSettingHead)
    /**
     * 开关状态改变
     * @param status 开关状态
     * @param type 开关类型
     */
    fun switchStatus(status: Boolean, type: Int)

    fun refreshView()
    fun rendInfo(t: LinkInfoResult)
}
