/*
 * Shows a dialog-style screen with a message and a single button, whose texts arrive as intent
 * extras built by getCallIntent. Pressing the button sends a local confirm broadcast and closes
 * the screen. Pressing back sends a local cancel broadcast instead. Other components learn the
 * user's choice only through these two broadcasts.
 */
package com.torravel.health.wristband.view.activity

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.view.activity.NotNeedLoginActivity
import com.torravel.health.domain.other.log.LogUtils

class RemindDFUActivity : NotNeedLoginActivity() {

    companion object {

        const val DIALOG_TITLE_STR = "dialog_title_str"
        const val DIALOG_BTN_STR = "dialog_btn_str"

        /**
         * msg is the message text and btnStr is the button label, stored under the two keys above.
         */
        fun getCallIntent(ctx: Context, msg: String, btnStr: String): Intent {
            return Intent(ctx, RemindDFUActivity::class.java)
                    .putExtra(DIALOG_TITLE_STR, msg)
                    .putExtra(DIALOG_BTN_STR, btnStr)
        }
    }

    override fun getResId(): Int {
        return R.layout.remind_dfu_ativity
    }

    override fun initData() {
        // A missing extra yields null, and the TextView then shows empty text.
        var titleStr = intent.getStringExtra(DIALOG_TITLE_STR)
        var btnStr = intent.getStringExtra(DIALOG_BTN_STR)
        val dfu_message = findViewById(R.id.dfu_message) as TextView
        val dfu_btn = findViewById(R.id.dfu_btn) as TextView
        dfu_message.text = titleStr
        dfu_btn.text = btnStr
        dfu_btn.setOnClickListener {
            LogUtils.log(javaClass.simpleName, "dfu_btn")
            // Sent before finish, and this path does not call onBackPressed, so pressing the
            // button never also sends the cancel broadcast.
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_activity_dfu_confirm"))
            finish()
        }
    }

    override fun onBackPressed() {
        // Sent before super finishes the activity, so a listener is told of the cancel even when
        // the screen is dismissed without using the button.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_activity_dfu_cancel"))
        super.onBackPressed()
    }

}
