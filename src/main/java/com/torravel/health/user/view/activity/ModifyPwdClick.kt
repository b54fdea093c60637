/*
 * Click handler that ignores the tapped view and, from the given activity, starts
 * ModifyUserPwdActivity by an explicit intent built with the layout's context.
 */
package com.torravel.health.user.view.activity

import android.content.Intent
import android.view.View
import com.torravel.health.user.model.UserModel
import org.jetbrains.anko._RelativeLayout

class ModifyPwdClick(private val relativeLayout:_RelativeLayout,private val activity:AccountManagerActivity,private val userModel:UserModel):(View?)->Unit {
    override fun invoke(v: View?) = activity.startActivity(Intent(relativeLayout.context, ModifyUserPwdActivity::class.java))
}
