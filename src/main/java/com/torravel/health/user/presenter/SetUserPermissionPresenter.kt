/*
 * Sends per-contact edits to the server for a SetUserPermissionView: permission, remark, group
 * change and deletion. Each request is subscribed through a TitleBarSubscriber bound to the view.
 * After a permission, remark or group change, rendBroadcast sends the local action_edit_user_group
 * broadcast so that registered receivers can reload. Deletion instead shows a toast, and for a
 * remote family member it resets the current user and opens MainActivity.
 */
package com.torravel.health.user.presenter

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.domain.base.http.ApiConnection
import com.torravel.health.main.view.activity.MainActivity
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.user.bizcase.UserInfoCase
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.ManageGroupModel
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.result.UserPermission
import com.torravel.health.user.store.UserStore

class SetUserPermissionPresenter(view: SetUserPermissionView) : Presenter<SetUserPermissionView>(view) {

    fun setUserPermission(userPermission: UserPermission, followUserId: Long) {

        // The relation type is always sent as "friend", whatever the permission.
        UserStore.setPermission(userPermission, "friend", followUserId)
                .subscribe(object : TitleBarSubscriber<ApiResult.Status>(view) {
                    override fun onNext(t: ApiResult.Status) {
                        super.onNext(t)
                        rendBroadcast(view.ctx)
                    }
                })
    }

    //设置备注
    fun setUserRemark(userId: Long, followId: Long, remark: String, chatId: String) {
        // editNotice receives both numeric ids converted to strings.
        UserInfoCase.editNotice(userId.toString(), followId.toString(), remark)
                .subscribe(object : TitleBarSubscriber<Any>(view) {
                    override fun onNext(t: Any) {
                        super.onNext(t)
                        rendBroadcast(view.ctx)
                        ToastMaker.show(view.ctx, "修改成功")

                        //使聊天信息缓存过期
                        ApiConnection.getInstance().getaCache().remove("key_cache_chat_info_" + chatId)
                    }
                })


    }

    //更改分组
    fun changeGroup(userId: Long, model: ManageGroupModel) {
        UserStore.changeGroup(model.serverId, userId)
                .subscribe(object : TitleBarSubscriber<ApiResult.Status>(view) {
                    override fun onNext(t: ApiResult.Status) {
                        super.onNext(t)
                        // The broadcast goes out for any returned status. Only the success toast
                        // depends on isSuccess.
                        rendBroadcast(view.ctx)
                        if (t.isSuccess()) {
                            ToastMaker.show(view.ctx, "修改成功")
                        }
                    }
                })
    }


    fun deleteUser(userModel: UserModel) {
        UserInfoCase.deleteUser(userModel)
                .subscribe(object : TitleBarSubscriber<Any>(view) {
                    override fun onNext(t: Any) {
                        super.onNext(t)
                        ToastMaker.show(view.ctx, "删除成功")

                        //如果是授权家人的删除
                        if (userModel.isRemoteFamily) {
                            // Deleting a remote family member returns the app to the master user
                            // and restarts MainActivity with argument 0. masterUser must be set,
                            // or the !! throws.
                            CurUser.initCurUser(CurUser.masterUser!!)
                            view.ctx.startActivity(MainActivity.getCallIntent(view.ctx, 0))
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The error's message is shown after the base handler runs, and it may be
                        // null.
                        ToastMaker.show(view.ctx, e.message)

                    }
                })
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app registered for this action
     * get it.
     */
    fun rendBroadcast(context: Context) {
        val intent = Intent()
        intent.action = "action_edit_user_group"
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
