/*
 * Callbacks for rendering a requesting user's details and confirming which accept-or-refuse flag
 * went through.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.base.Presenter
import com.torravel.health.user.result.UserDetailResult

interface HandleUserAddCircleView : Presenter.View, Presenter.TitleBarView {
    fun rendUserInfo(result: UserDetailResult)
    fun userRequestCheckBack(requestFlag : Int)
}
