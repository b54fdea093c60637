/*
 * Loads the details of a user request from a notice message and submits the accept or refuse
 * decision through MessageStore. Both results go to HandleRequestView. An accepted request also
 * triggers a contacts sync into the local store.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.user.result.UserDetailResult
import com.torravel.health.user.store.ObservableUserDb
import com.torravel.health.user.store.UserStore
import com.torravel.health.user.view.activity.HandleUserRequestActivity
import com.torravel.health.user.view.store.MessageStore

class HandleRequestPresenter : Presenter<HandleRequestView> {

    constructor(view:HandleRequestView):super(view){

    }

    //获取用户详细信息
    fun getUserInfoWithMessageId(messageId:Long){
        MessageStore.lookNoticeDetailForUser(messageId).subscribe(object:TitleBarSubscriber<UserDetailResult>(view){
            override fun onNext(t: UserDetailResult) {
                view .rendUserInfo(t)
            }
        })
    }

    //用户申请审核
    fun acceptOrRefuseUserRequest(msgId:Long,requestFlag:Int,upgradeFamilyFlag:Boolean=false,userDetailResult: UserDetailResult){
        // The status is not checked for success: any emitted status leads to userRequestCheckBack
        // with the same requestFlag. The view callback is not tied to the outcome of the contacts
        // sync started before it.
        MessageStore.userRequestCheck(msgId,requestFlag ,upgradeFamilyFlag ,userDetailResult ).subscribe(object:TitleBarSubscriber<ApiResult.Status>(view){
            override fun onNext(t: ApiResult.Status) {
                // An accepted user is synced into the local contacts (UserDao), as the contact list keeps them.
                if (requestFlag == HandleUserRequestActivity.REQUEST_AGREE) {
                    // A missing sp_key_user_list_time yields null as the sync time.
                    UserStore.getContacts(SpHelper.getInstance().getString("sp_key_user_list_time", null)).subscribe(ObservableUserDb().getSubscriber())
                }
                view .userRequestCheckBack(requestFlag)
            }
        })
    }

}
