/*
 * Sends relation invitations and registers new groups through UserStore2. An invitation notifies
 * the view only on a successful response. Adding a group has no view callback; instead it saves a
 * local GroupModel2 built from the server's group id and the caller's values.
 */
package com.torravel.health.user.presentation.impl

import com.torravel.health.base.ApiResult
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.other.toast.ToastUtil
import com.torravel.health.user.model.GroupModel
import com.torravel.health.user.model.GroupModel2
import com.torravel.health.user.result.UserPermission
import com.torravel.health.user.store.UserStore
import com.torravel.health.user.store.UserStore2

class InvitationPresenter(view: InvitationView) : BasePresenter<InvitationView>(view) {


  fun sendInvitation(name: String, userId: Long, userPermission: UserPermission) {
    UserStore2.getInstance().requestRelation(name, userId, userPermission)
            .subscribe(object : TitleBarSubscriber<ApiResult.Body>(view!!) {
              override fun onNext(t: ApiResult.Body) {
                // On success a toast confirms the send, then onInvitationSent lets the view react;
                // a failed body does nothing here.
                if (t.isSuccess) {
                  ToastUtil.showToast(view.context2, "发送成功，等待同意")
                  view!!.onInvitationSent()
                }
              }
            })
  }

  fun addUserToGroup(name: String, groupNum: Int) {
    UserStore2.getInstance().addGroupName(name, groupNum)
            .subscribe(GroupResultSubscriber(name, groupNum))
  }

  /**
   * This is not an inner class, so it holds no presenter or view reference; it copies only groupId
   * from the response and takes the name and number from the request.
   */
  private class GroupResultSubscriber(private val groupName: String, private val groupNum: Int) : SimpleSubscriber<GroupModel>() {

    override fun onNext(groupResult: GroupModel) {
      val granRes = GroupModel2()
      granRes.groupId = groupResult.groupId
      granRes.groupName = groupName
      granRes.groupNum = groupNum
      granRes.groupOrder = 0
      granRes.defaultFlag = 0
      UserStore.saveGroup(granRes)
    }
  }
}
