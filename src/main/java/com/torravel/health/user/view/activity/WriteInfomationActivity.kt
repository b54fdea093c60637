package com.torravel.health.user.view.activity

import com.torravel.health.base.KotlinActivity

/**
 * Entry of the account screen's two profile actions: CUR_ACTION_COMPLETE opens the profile editor
 * for the signed-in user, CUR_ACTION_LOG_OFF opens the account deletion screen. KEY_HEADIMG
 * carries the user's avatar URL.
 */
class WriteInfomationActivity : KotlinActivity() {

    companion object {
        const val KEY_ACTION = "key_action"
        const val KEY_HEADIMG = "key_headimg"
        const val CUR_ACTION_COMPLETE = 1
        const val CUR_ACTION_LOG_OFF = 2
    }

    override fun initView() {
    }

    override fun initData() {
        when (intent.getIntExtra(KEY_ACTION, CUR_ACTION_COMPLETE)) {
            CUR_ACTION_LOG_OFF -> startActivity(DeleteAccountActivity.getCallIntent(this))
            else -> startActivity(EditUserActivity.getCallIntent(this))
        }
        finish()
    }
}
