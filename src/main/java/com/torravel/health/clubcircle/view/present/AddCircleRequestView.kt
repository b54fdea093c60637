/*
 * Callbacks a join-request screen implements to show permission options and learn of success.
 */
package com.torravel.health.clubcircle.view.present

import com.torravel.health.base.Presenter
import com.torravel.health.clubcircle.apiresult.PurViewModel

interface AddCircleRequestView:Presenter.TitleBarView{
    fun rendPurView(purViewList:List<PurViewModel>)
    fun sendSuccessBack()
}
