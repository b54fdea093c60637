package com.torravel.health.airhealth.view.activity

import android.view.View
import com.torravel.health.user.view.activity.UserInfoActivity
import org.jetbrains.anko._RelativeLayout

internal class UserInfoClick(private val layout: _RelativeLayout,
                             private val activity: HandleUserAddCircleRequestActivity) :
        (View?) -> Unit {

    /**
     * The clicked view is ignored and may be null. The intent is built from the layout's context
     * and the activity's userId.
     */
    override fun invoke(view: View?) {
        with(layout) {
            activity.startActivity(UserInfoActivity.getCallIntent(context,
                    activity.userId))
        }
    }
}
