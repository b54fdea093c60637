/*
 * Receives successful account changes; the overload with weiXinName follows a bind, and the one
 * without it follows an unbind.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.BasePresenter

interface UserInfoView : BasePresenter.TitleBarView {
  fun onUserInfoSaved(key: String?, value: String?, desc: String?, weiXinName: String?, type: Int)
  fun onUserInfoSaved(key: String?, value: String?, desc: String?, type: Int)
}
