/*
 * Contract for a screen that receives the reminder rows together with the master switch state.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter
import com.torravel.health.wristband.view.widget.WristItemData

interface ReminderView : BasePresenter.ViewContext {
    fun showItems(itemList: ArrayList<WristItemData>, enabled: Boolean)
}
