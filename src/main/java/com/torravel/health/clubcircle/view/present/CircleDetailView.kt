/*
 * Callbacks a circle detail screen implements to show circle data and react to joining or exiting.
 */
package com.torravel.health.clubcircle.view.present

import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.Presenter

interface CircleDetailView:Presenter.TitleBarView {

    fun rendCircleInfo(data: CircleModel)
    fun onJoinSuccess()
    fun onExitSuccess()
}
