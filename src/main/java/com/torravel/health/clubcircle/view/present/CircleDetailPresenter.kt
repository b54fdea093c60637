/*
 * Loads one circle's details and joins or leaves it for the current user, reporting each result to
 * CircleDetailView. Join and exit differ only in the first argument to addOrExitClubCircle: 1
 * joins and 0 exits. Both require CurUser.curUser to be set, since it is dereferenced with !!.
 */
package com.torravel.health.clubcircle.view.present

import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.clubcircle.store.ClubCircleStore
import com.torravel.health.user.model.CurUser

class CircleDetailPresenter(view: CircleDetailView) : Presenter<CircleDetailView>(view) {
    fun getCircleDetail(clubId: Long?, code: String?) {
        ClubCircleStore.getCircleDetail(clubId, code).subscribe(object : TitleBarSubscriber<CircleModel>(view) {
            override fun onNext(t: CircleModel) {
                view.rendCircleInfo(t)
            }
        })
    }

    fun joinCircle(clubId: Long, roleType: Int) {

        ClubCircleStore.addOrExitClubCircle(1, CurUser.curUser!!.serverId, clubId, roleType).subscribe(object : ProgressSubscriber<ApiResult.Status?>(view) {
            // Success is reported in onCompleted, after the progress subscriber's own completion
            // handling, so an errored request never reaches onJoinSuccess.
            override fun onCompleted() {
                super.onCompleted()
                view.onJoinSuccess()
            }

        })
    }

    fun exitCircle(clubId: Long, roleType: Int) {

        ClubCircleStore.addOrExitClubCircle(0, CurUser.curUser!!.serverId, clubId, roleType).subscribe(object : ProgressSubscriber<ApiResult.Status?>(view) {
            override fun onCompleted() {
                super.onCompleted()
                view.onExitSuccess()
            }
        })
    }
}
