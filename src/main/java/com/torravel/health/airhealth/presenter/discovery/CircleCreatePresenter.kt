/*
 * Creates a club from a filled CircleModel for the current user, announces the new circle to the
 * app through a local broadcast, then closes the screen.
 */
package com.torravel.health.airhealth.presenter.discovery

import android.content.Intent
import android.os.Parcelable
import com.torravel.health.airhealth.circle.CircleModel
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.LoadingSubscriber
import com.torravel.health.clubcircle.store.ClubCircleStore
import com.torravel.health.user.model.UserManager

class CircleCreatePresenter(view: CircleCreateView) : BasePresenter<CircleCreateView>(view){
    //创建俱乐部
    fun createCircle(circle: CircleModel) {
        // currentUser!! throws if currentUser is null, so this must only run when a current user
        // is set.
        ClubCircleStore.instance.createClub(UserManager.currentUser!!.userId,circle.avatar,circle.clubName,
                                            circle.description,circle.backImages,circle.clubPurview)
                .subscribe(object : LoadingSubscriber<CircleModel>(view) {
                    override fun onNext(t: CircleModel) {
                        // The created circle goes out under action_circle_create with key
                        // key_circle before close() is called, while view.context is still being
                        // used to reach the manager.
                        android.support.v4.content.LocalBroadcastManager.getInstance(view.context)
                                .sendBroadcast(Intent("action_circle_create")
                                        .putExtra("key_circle",t as Parcelable))
                        view.close()
                    }
                })
    }
}
