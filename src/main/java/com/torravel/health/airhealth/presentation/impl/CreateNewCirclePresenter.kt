/*
 * Sends a new circle to the store for the signed-in user; when the server returns the created
 * circle, the code sends it in a local broadcast and then tells the view that creation succeeded.
 */
package com.torravel.health.airhealth.presentation.impl

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.clubcircle.store.ClubCircleStore
import com.torravel.health.user.model.CurUser

class CreateNewCirclePresenter(view: CreateNewCircleView) : Presenter<CreateNewCircleView>(view) {

    fun createCircle(circle: CircleModel) {

        // Requires a signed-in user: if CurUser.curUser is null, the !! throws before any request
        // is made.
        ClubCircleStore.createCircle(CurUser.curUser!!.serverId, circle.avatar, circle.name, circle.description, circle.circleBgUrl, circle.circlePermission)
            .subscribe(object : ProgressSubscriber<CircleModel>(view) {
                override fun onNext(t: CircleModel) {
                    LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("action_circle_create").putExtra("key_circle", t))
                    view.createSus()
                }
            })
    }
}
