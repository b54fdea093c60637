/*
 * Presenter for a circle's home screen, tied to a view that is initialised from one CircleModel.
 */
package com.torravel.health.airhealth.view.behavior

import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.Presenter

class CircleHomePresenter(view: CircleHomePresenter.CircleHomeView): Presenter<CircleHomePresenter.CircleHomeView>(view) {

    interface CircleHomeView:Presenter.View{
        fun initViewWithCircle(circle:CircleModel)
    }

    fun getCircleDetail(){
    }
}
