/*
 * Forwards alarm display and save requests straight to the AlertView. The presenter keeps no state
 * and adds no logic of its own.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter
import com.torravel.health.wristband.model.WristAlarm

class AlertPresenter(view: AlertView) : BasePresenter<AlertView>(view) {
    fun showModel(model: WristAlarm) {
        view.showModel(model)
    }

    fun showModel(model: WristAlarm, emit: Boolean) {
        view.showModel(model, emit)
    }

    fun saveSettings() {
        view.saveToDevice()
    }
}
