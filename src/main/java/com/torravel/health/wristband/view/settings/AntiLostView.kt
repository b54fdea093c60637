/*
 * Contract for a screen that receives the anti-lost and find-phone flags, in that order.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter

interface AntiLostView : BasePresenter.ViewContext {
    fun showSettings(booleans: BooleanArray)
}
