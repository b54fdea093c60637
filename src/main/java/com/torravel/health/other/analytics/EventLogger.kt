package com.torravel.health.other.analytics

import android.content.Context
import com.torravel.health.base.BaseApplication
import com.umeng.analytics.MobclickAgent
import com.torravel.health.user.model.UserManager

/**
 * 事件打点工具类
 */
class EventLogger {

    companion object {

        /**
         * 用于外界统计使用
         * 由外界拼装EventId和Params，在此统一处理；已登录时附带user_id
         */
        @JvmStatic
        fun log(context: Context?, eventId: String, vararg args: Pair<String, String>) {
            // With a null context nothing is logged at all, not even the user id. Before consent the
            // analytics SDK is not started, so nothing is recorded either.
            if (!BaseApplication.hasInitSDK) return
            context?.apply {
                //把参数打包到一个Map里边，再整体交给统计接口
                val map = HashMap<String, String>()
                args.forEach {
                    map.put(it.first, it.second)
                }
                // Added after the caller's pairs, so it replaces any passed user_id; it is skipped
                // when no user is logged in.
                val user = UserManager.getCurrentUser()
                user?.let {
                    map.put("user_id", it.userId.toString())
                }
                MobclickAgent.onEvent(context, eventId, map)
            }
        }
    }
}
