/*
 * Holds process-wide wristband state: one shared Handler plus flags for whether a data sync is
 * running and whether an OTA has just finished. Callers set and read these values only through the
 * accessors.
 */
package com.torravel.foreign.wrist.handler

import android.os.Handler

object WristHandlerManager {
    private var wristHandler: Handler? = null

    //是否在同步数据
    private var isWristDataSyncing = false

    //刚完成一次OTA
    private var isAfterOTA = false

    fun setWristHandler(handler: Handler) {
        wristHandler = handler
    }

    /**
     * Returns null until setWristHandler has been called.
     */
    fun getWristHandler(): Handler? {
        return wristHandler
    }

    fun setIsWristDataSyncing(isSyncing: Boolean) {
        isWristDataSyncing = isSyncing
    }

    fun getIsWristDataSyncing(): Boolean {
        return isWristDataSyncing
    }

    fun setIsAfterOTA(isAfterOTA: Boolean) {
        this.isAfterOTA = isAfterOTA
    }

    fun getIsAfterOTA(): Boolean {
        return isAfterOTA
    }

}
