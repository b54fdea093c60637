/*
 * Contract the settings presenter drives: item list display, switch state, and the unconnected
 * state.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter
import com.torravel.health.wristband.model.WristSettingModel

interface SettingsView : BasePresenter.ViewContext {
    fun showSettingItems(settings: ArrayList<WristSettingModel>)
    fun setSwitchState(state: Boolean)
    fun showUnconnected()
}
