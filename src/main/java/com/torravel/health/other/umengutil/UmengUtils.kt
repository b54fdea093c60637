/*
 * Sends a custom analytics event through MobclickAgent, collecting the caller's pairs into one map
 * and adding the current user's serverId under "user_id" when a user is set; nothing is sent for a
 * null context or before hasInitSDK is true.
 */
package com.torravel.health.other.umengutil

import android.content.Context
import com.torravel.health.base.BaseApplication
import com.torravel.health.user.model.CurUser
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.JvmStatic

class UmengUtils {
    companion object {
        @JvmStatic
        fun onEvent(context: Context?, eventId: String, vararg args: Pair<String, String>) {
            context ?: return
            if (!BaseApplication.hasInitSDK) return //未初始化SDK(未同意协议)时不做友盟数据上报
            val map = HashMap<String, String>()
            // Later pairs overwrite earlier ones with the same key, and a caller's own "user_id"
            // is replaced by the current user's id.
            if (args.isNotEmpty())
                args.forEach {
                    map.put(it.first, it.second)
                }
            if (CurUser.curUser != null) {
                map.put("user_id", CurUser.curUser!!.serverId.toString())
                MobclickAgent.onEvent(context, eventId, map)
            } else {
                MobclickAgent.onEvent(context, eventId, map)
            }
        }
    }

}
