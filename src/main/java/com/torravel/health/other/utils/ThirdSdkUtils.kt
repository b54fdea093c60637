/*
 * Forwards MobclickAgent session, page and profile calls, dropping each one while
 * BaseApplication.hasInitSDK is false. The two Context-taking calls also drop a null context.
 */
package com.torravel.health.other.utils

import android.content.Context
import com.torravel.health.base.BaseApplication
import com.umeng.analytics.MobclickAgent

object ThirdSdkUtils {
    fun mobclickAgentOnPause(context: Context?) {
        if (BaseApplication.hasInitSDK && context != null)
            MobclickAgent.onPause(context)
    }

    fun mobclickAgentOnResume(context: Context?) {
        if (BaseApplication.hasInitSDK && context != null)
            MobclickAgent.onResume(context)
    }

    fun mobclickAgentOnPageStart(pageName: String) {
        if (BaseApplication.hasInitSDK)
            MobclickAgent.onPageStart(pageName)
    }

    fun mobclickAgentOnPageEnd(pageName: String) {
        if (BaseApplication.hasInitSDK)
            MobclickAgent.onPageEnd(pageName)
    }

    fun mobclickAgentOnProfileSignOff() {
        if (BaseApplication.hasInitSDK)
            MobclickAgent.onProfileSignOff()
    }

    /**
     * A sign-in made before the SDK is initialised is lost and is not replayed later.
     */
    fun mobclickAgentOnProfileSignIn(id: String) {
        if (BaseApplication.hasInitSDK)
            MobclickAgent.onProfileSignIn(id)
    }
}
