/*
 * Builds a two-button dialog on the activity's context that asks whether to force-unbind a phone
 * number so a new one can be bound, and warns that the old account may no longer log in.
 */
package com.torravel.health.user.view.activity

import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog

class PhoneBindDialogFactory(private val activity: AccountManagerActivity):()->BaseDialog {
    override fun invoke(): BaseDialog {
        return MessageDialog.Builder()
                .setMessage("是否强制解绑以绑定新号码,强制解绑可能导致原账号无法登陆，请谨慎操作！")
                .setButtonTexts(arrayOf("取消", "确定"))
                .setContext(activity.ctx)
                .setDialogButtonClickListener(object : BaseDialog.DialogButtonClickListener {
                    override fun onClick(index: Int) {
                        // Index 0 (Cancel) does nothing, and any other index, such as Confirm,
                        // starts BindPhoneActivity for a result with request code 500.
                        when (index) {
                            0 -> {
                            }
                            else -> {
                                activity.startActivityForResult(BindPhoneActivity.getCallIntent(activity.ctx), 500)
                            }
                        }
                    }

                }).build()
    }
}
