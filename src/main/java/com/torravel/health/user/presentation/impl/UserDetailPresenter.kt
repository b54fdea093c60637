/*
 * Loads a user's detail through NoticeManager and submits a check result for that user's request,
 * passing both outcomes to the view.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.ApiResult
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.view.notice.NoticeManager

class UserDetailPresenter(view: UserDetailView) : BasePresenter<UserDetailView>(view) {

  fun loadUserDetail(userId: Long) {
    NoticeManager.getInstance().getUserDetail(userId).subscribe(object : TitleBarSubscriber<UserDetailResult>(view!!) {
      override fun onNext(t: UserDetailResult) {
        view!!.showUserDetail(t)
      }
    })
  }

  /**
   * operate defaults to false but comes before userDetailResult, so callers who skip it must pass
   * userDetailResult by name.
   */
  fun saveUserDetail(userId: Long, result: Int, operate: Boolean = false, userDetailResult: UserDetailResult) {
    NoticeManager.getInstance().checkUserRequest(userId, result, operate, userDetailResult).subscribe(object : TitleBarSubscriber<ApiResult.Body>(view!!) {
      // This reports the result code the caller passed, not data from the response, and it does
      // not check isSuccess.
      override fun onNext(t: ApiResult.Body) {
        view!!.onUserDetailSaved(result)
      }
    })
  }

}
