/*
 * Drives a club circle detail screen: it loads a page of class info, saves edited permissions, and
 * lets the current user leave the circle or dismiss a class. Results go back to
 * ClubCircleDetailView, with toasts for save and dismiss outcomes. Leaving and dismissing both
 * send a local broadcast "action_circle_exit" carrying the circle under "key_circle" before
 * calling view.exitCircle. Other local receivers can then drop the circle.
 */
package com.torravel.health.clubcircle.view.present

import android.content.Intent
import android.os.Parcelable
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.clubcircle.apiresult.ClassInfoResult
import com.torravel.health.clubcircle.apiresult.PurViewModel
import com.torravel.health.clubcircle.store.ClubCircleStore
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.user.model.CurUser

class ClubCircleDetailPresent(view: ClubCircleDetailView) : Presenter<ClubCircleDetailView>(view) {
    fun getClubInfo(classId: Long?, page: Int?, searchKey:String?) {
        ClubCircleStore.getClubInfo(classId, page, searchKey).subscribe(object : TitleBarSubscriber<ClassInfoResult>(view) {
            override fun onNext(t: ClassInfoResult) {
                view.rendClubInfo(t)
            }
        })
    }
    fun savePurview(clubCircle: CircleModel, models: MutableList<PurViewModel>){
        ClubCircleStore.savePurview(clubCircle,models).subscribe(object : TitleBarSubscriber<Any>(view){
            // After the default error handling, the error message is toasted; on success,
            // onCompleted shows a fixed completion toast instead.
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastMaker.show(view.ctx,e.message)
            }

            override fun onCompleted() {
                super.onCompleted()
                ToastMaker.show(view.ctx,"修改完成")
            }
        })
    }
    fun exitClubCircle(circle: CircleModel, roleType: Int){
        // Exit passes 0 as the join flag and needs a logged-in CurUser.
        ClubCircleStore.addOrExitClubCircle(0, CurUser.curUser!!.serverId,circle.serverId,roleType).subscribe(object : ProgressSubscriber<ApiResult.Status>(view){
            override fun onCompleted() {
                super.onCompleted()
                // The cast requires CircleModel to implement Parcelable, otherwise it throws
                // ClassCastException.
                LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("action_circle_exit").putExtra("key_circle",circle as Parcelable))
                view.exitCircle()
            }
        })
    }

    fun userDismissClass(circle: CircleModel) {
        ClubCircleStore.userDismissClass(circle.serverId).subscribe(object : ProgressSubscriber<ApiResult.Status>(view){
            override fun onCompleted() {
                super.onCompleted()
                LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("action_circle_exit").putExtra("key_circle",circle as Parcelable))
                ToastMaker.show(view.ctx,"解散成功")
                view.exitCircle()
            }
        })
    }
}
