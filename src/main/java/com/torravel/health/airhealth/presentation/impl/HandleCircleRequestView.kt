/*
 * Callbacks a title-bar view receives with circle details and with the decision flag once it is
 * confirmed.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.Presenter

interface HandleCircleRequestView : Presenter.TitleBarView {
   fun rendCircleInfo(circle: CircleModel)
   fun userRequestCheckBack(requestFlag : Int)
}
