/*
 * Callbacks from HandleRequestPresenter: the request sender's details, then the requestFlag of the
 * submitted decision.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.Presenter
import com.torravel.health.user.result.UserDetailResult

interface HandleRequestView:Presenter.View,Presenter.TitleBarView{

    //填充详细用户信息
    fun rendUserInfo(result:UserDetailResult)

    //申请结果
    fun userRequestCheckBack(requestFlag:Int)
}
