/*
 * Deletes the current user with a reason and, on success, broadcasts a local logout so registered
 * receivers can react; failures only show a toast.
 */
package com.torravel.health.user.presentation.impl

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import com.google.gson.JsonObject
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.user.bizcase.UserInfoCase
import rx.Subscriber

class DeleteUserPresenterImpl(val context: Context) {
    //删除用户
    fun deleteUser(reasonType: String, otherReason: String) {
        UserInfoCase.deleteUser(reasonType, otherReason).subscribe(object : Subscriber<JsonObject>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                ToastMaker.show(context,"删除失败")
            }

            override fun onNext(t: JsonObject?) {
                Log.d("yd","删除成功")

                //发送注销广播
                val  localIntent= Intent("action_user_logout")
                LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
            }
        })
    }

}
