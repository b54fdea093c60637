/*
 * Click handler that ignores the tapped view and, from the given activity, starts the intent that
 * DeleteAccountActivity.getCallIntent builds with the layout's context.
 */
package com.torravel.health.user.view.activity

import android.view.View
import com.torravel.health.user.model.UserModel
import org.jetbrains.anko._RelativeLayout

class DeleteAccountClick(private val relativeLayout:_RelativeLayout,private val activity:AccountManagerActivity,private val userModel:UserModel):(View?)->Unit {
    override fun invoke(v: View?) = activity.startActivity(DeleteAccountActivity.getCallIntent(relativeLayout.context))
}
