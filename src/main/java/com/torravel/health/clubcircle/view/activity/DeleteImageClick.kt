/*
 * Builds a click handler that asks the user to confirm removing the current photo. Only on confirm
 * does it restore the add placeholder and mark the image as deleted on the activity.
 */
package com.torravel.health.clubcircle.view.activity

import android.view.View
import android.widget.ImageView
import com.torravel.health.R
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog

internal class DeleteImageClick(private val imageView: ImageView, private val activity: EditClubCircleActivity, private val leftPaddingValue: Int, private val editMarginStart: Int, private val textViewWidth: Int) : (View?) -> Unit {

    override fun invoke(view: View?) {

        // The dialog takes the image view's context, so it opens over the screen that shows that
        // photo.
        MessageDialog.Builder().setMessage("您确定要删除这张照片么？")
                .setContext(imageView.context)
                .setDialogButtonClickListener(object : BaseDialog.DefaultDialogButtonClickListener() {
                    // The activity fields change only here, so dismissing the dialog leaves the
                    // photo and its delete icon as they were.
                    override fun onConfirmClick() {
                        activity.backgroundIv.setImageResource(R.drawable.air_topic_add)
                        activity.deleteFlag = true
                        activity.deleteIv.visibility = View.GONE
                    }
                }).build().show()
    }
}
