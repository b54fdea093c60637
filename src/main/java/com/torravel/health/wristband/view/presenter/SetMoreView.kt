/*
 * Receives both switch states, anti-lost first and find phone second.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.base.Presenter

interface SetMoreView:Presenter.View{
    fun rendSwitchState(booleanArray:BooleanArray)
}
