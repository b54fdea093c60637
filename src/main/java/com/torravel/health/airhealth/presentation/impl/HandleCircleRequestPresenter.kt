/*
 * Loads circle details for a notice message and submits the user's decision on a circle request,
 * passing each result to the view. Both network calls report through title-bar subscribers bound
 * to the view. It also builds a display name from locally stored user data.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl
import com.torravel.health.user.result.UserPermission
import com.torravel.health.user.view.store.MessageStore

class HandleCircleRequestPresenter(view: HandleCircleRequestView) : Presenter<HandleCircleRequestView>(view) {

    fun getCircleInfoWithMessageId(messageId: Long) {
        MessageStore.lookNoticeDetailForCircle(messageId).subscribe(object : TitleBarSubscriber<CircleModel>(view) {
            override fun onNext(t: CircleModel) {
                view.rendCircleInfo(t)
            }
        })
    }

    fun userCheckForCircle(msgId: Long, requestFlag: Int, userId: Long, roleType: Int = 0, userPermission: UserPermission) {
        MessageStore.userRequestCheckForCircle(msgId, requestFlag,userId, roleType, userPermission).subscribe(object : TitleBarSubscriber<ApiResult.Status>(view) {
            override fun onNext(t: ApiResult.Status) {
                // Passes back the flag that was sent rather than anything from the returned
                // status, so the view learns which decision went through.
                view.userRequestCheckBack(requestFlag)
            }
        })
    }

    fun getFromUserName(userId: Long): String {
        val user = UserRepositoryImpl().getByServerIdFromLocal(userId)
        // An empty alias falls back to the account name.
        return if (user.alias.length > 0) user.alias else user.accountName
    }
}
