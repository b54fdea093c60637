/*
 * Contract for the alarm settings screen: show a WristAlarm, optionally flagged to emit an event,
 * and save it to the device.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter
import com.torravel.health.wristband.model.WristAlarm

interface AlertView : BasePresenter.TitleBarView {
    fun showModel(model: WristAlarm)
    fun showModel(model: WristAlarm, emitEvent: Boolean)
    fun saveToDevice()
}
