/*
 * Shows a user's detail and learns which result code was saved; it also supplies a title bar and a
 * context.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.BasePresenter
import com.torravel.health.user.result.UserDetailResult

interface UserDetailView : BasePresenter.TitleBarView, BasePresenter.ViewContext {
  fun showUserDetail(userDetailResult: UserDetailResult)
  fun onUserDetailSaved(result: Int)
}
