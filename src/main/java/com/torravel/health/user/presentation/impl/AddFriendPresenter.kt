/*
 * Sends friend requests and creates contact groups through UserStore. A successful friend request
 * shows a toast and tells AddFriendView via rendSuccess. Group creation updates only the local
 * database and never calls back the view.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.ApiResult
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.model.ManageGroupModel
import com.torravel.health.user.result.UserPermission
import com.torravel.health.user.store.UserDao
import com.torravel.health.user.store.UserStore

class AddFriendPresenter : Presenter<AddFriendView> {


    constructor(view: AddFriendView) : super(view)


    /**
     * 申请添加用户
     */
    fun requestAddFriend(cattleCode: String, groupId: Long, userPermission: UserPermission) {
        UserStore.requestAddFriend(cattleCode, groupId, userPermission).subscribe(object : TitleBarSubscriber<ApiResult.Status>(view) {

            // Only a successful status triggers the toast and rendSuccess; otherwise nothing is
            // shown here.
            override fun onNext(t: ApiResult.Status) {
                if (t.isSuccess()) {
                    ToastMaker.show(view.ctx, "发送成功，等待同意");
                    view.rendSuccess();
                }
            }
        })
    }


    /**
     * 添加分组
     */
    fun addGroup(name: String, order: Int) {
        // Uses a plain DefaultSubscriber, so no title bar state from the view is involved. Only
        // groupId is taken from the server result; name and order come from the arguments, and the
        // new group starts non-default with zero members.
        UserStore.addGroup(name, order).subscribe(object : DefaultSubscriber<GroupModel>() {
            override fun onNext(groupResult: GroupModel) {
                val manageGroupModel = ManageGroupModel()
                manageGroupModel.serverId = groupResult.groupId
                manageGroupModel.groupName = name
                manageGroupModel.groupOrder = order
                manageGroupModel.defaultFlag = 0
                manageGroupModel.memberNum = 0
                UserDao.insertGroup(manageGroupModel)
            }

        })
    }


}
