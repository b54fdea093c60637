/*
 * Opens a text-input dialog that starts empty; confirming copies the entered text into the
 * activity's nickNameTv and result.userRemark.
 */
package com.torravel.health.user.view.activity

import android.view.View
import com.torravel.health.other.widget.dialog.TextInputDialog
import kotlin.jvm.internal.Lambda

internal class RemarkEditClick(private val activity: HandleUserRequestActivity) : Lambda<Unit>(1), (View?) -> Unit {
    override fun invoke(v: View?) {
        TextInputDialog.Builder().setText("")
                .textInputConfirmListener(object : TextInputDialog.TextInputConfirmListener {
                    override fun onConfirm(text: String): Boolean {
                        // The text is stored as given, with no trimming or check, in both the view
                        // and the result.
                        activity.nickNameTv.text = text
                        activity.result.userRemark = text
                        return true
                    }
                })
                .setContext(activity.ctx)
                .build().show()
    }
}
