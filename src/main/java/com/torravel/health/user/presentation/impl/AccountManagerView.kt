/*
 * Callbacks that AccountManagerPresenter invokes after bind, unbind and forced-bind requests; type
 * is echoed back exactly as the caller passed it.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.Presenter

interface AccountManagerView : Presenter.TitleBarView {

    fun BindAccount(wxOpenid: String?,wbOpenid: String?,qqOpenid: String?,phone: String?,type: Int)

    fun UnBindAccount(wxOpenId: String?,wbOpenid: String?,qqOpenid: String?,type: Int)

    //强制绑定状态
    fun forceBindState(msg:String,state: Int,wxOpenid:String?,unionId:String?,phone: String?,type:Int)
}
