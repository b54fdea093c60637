package com.torravel.health.user.view.activity

import android.view.View
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout

internal class CallUserClick(private val layout: _RelativeLayout,
                            private val activity: HandleUserRequestActivity) : Lambda<Unit>(1), (View?) -> Unit {
    override fun invoke(v: View?) {
        // Opens UserInfoActivity for userId, read at click time; the clicked view is ignored.
        activity.startActivity(UserInfoActivity.getCallIntent(layout.context, activity.userId))
    }
}
