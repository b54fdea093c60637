/*
 * Fetches a requesting user's details from a notice message and submits acceptance or refusal of
 * that user joining a circle, handing each result to the view. Both calls report through
 * subscribers tied to the view's title bar.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.view.store.MessageStore

class HandleUserAddCirclePresenter(view: HandleUserAddCircleView) : Presenter<HandleUserAddCircleView>(view) {
    
    fun getUserInfoWithMessageId(messageId: Long) {
        MessageStore.lookNoticeDetailForUser(messageId).subscribe(object : TitleBarSubscriber<UserDetailResult>(view) {
            override fun onNext(t: UserDetailResult) {
                view.rendUserInfo(t)
            }
        })
    }

    fun acceptOrRefuseUserRequest(msgId: Long, requestType: Int, requestFlag: Int, userId: Long) {
        MessageStore.checkUserAddCircle(msgId, requestType, requestFlag, userId).subscribe(object : TitleBarSubscriber<ApiResult.Status>(view) {
            override fun onNext(t: ApiResult.Status) {
                // Echoes the submitted flag; the returned status is not passed on.
                view.userRequestCheckBack(requestFlag)
            }
        })
    }
}
