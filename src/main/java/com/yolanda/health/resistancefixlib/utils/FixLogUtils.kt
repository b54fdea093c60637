/*
 * Sends debug and error messages to logcat under one fixed tag, prefixed with the caller's tag,
 * only while logEnable is true.
 */
package com.yolanda.health.resistancefixlib.utils

import android.util.Log

object FixLogUtils {

    private val FIX_LOG_TAG = "FixLogUtils"

    var logEnable = false

    var writeEnable = false

    fun log(tag: String, msg: String) {
        if (logEnable) {
            Log.d(FIX_LOG_TAG, "$tag--$msg")
        }
    }

    fun error(tag: String, msg: String) {
        if (logEnable) {
            Log.e(FIX_LOG_TAG, "$tag--$msg")
        }
    }

}
