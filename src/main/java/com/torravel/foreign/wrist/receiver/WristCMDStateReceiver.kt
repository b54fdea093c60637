/*
 * Turns command-state broadcasts into calls on an optional listener, reporting success or failure
 * along with the command type read from the intent extras.
 */
package com.torravel.foreign.wrist.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Describe:手环的指令成功或者失败的接受器
 */
class WristCMDStateReceiver : BroadcastReceiver() {

    interface OnCMDStateListener {
        /**
         * 指令成功
         */
        fun onCMDSuccess(type: Int, intent: Intent?)

        /**
         * 指令失败
         */
        fun onCMDFailure(type: Int)
    }

    /**
     * While this is null, matching broadcasts are dropped without any callback.
     */
    var onCMDStateListener: OnCMDStateListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            return
        }
        val action = intent.action
        if (action == "action_cmd_state") {
            // A missing success flag counts as failure, and missing type extras default to 0.
            val isSuccess: Boolean = intent.getBooleanExtra("extra_cmd_state_issuc", false)

            val type = intent.getIntExtra("extra_cmd_state_type", 0)
            val paramType = intent.getIntExtra("extra_wrist_cmd_type", 0)

            // For type 1 only failures are reported; a success produces no callback.
            if (type == 1) {

                if (!isSuccess) {
                    onCMDStateListener?.onCMDFailure(paramType)
                }
            } else if (type == 2) {
                // Type 2 reports both outcomes and passes the intent on success so the listener
                // can read more extras; any other type is ignored.
                if (isSuccess) onCMDStateListener?.onCMDSuccess(paramType, intent) else onCMDStateListener?.onCMDFailure(paramType)
            }

        }


    }
}
