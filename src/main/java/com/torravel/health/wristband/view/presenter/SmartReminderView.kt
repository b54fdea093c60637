/*
 * Callbacks the smart-reminder presenter uses to redraw the reminder rows along with the master
 * switch state.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.wristband.view.widget.WristItemData

interface SmartReminderView : Presenter.View {
    fun rendRecyclerView(notificationList: ArrayList<WristItemData>, masterSwitch: Boolean)
    fun resetView(checked: Boolean)
}
