/*
 * Receives the saved heart rate detection type index to display.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.base.Presenter

interface HeartRateTestView:Presenter.View{
    fun rendView(index: Int)

}
