/*
 * Clickable span for a user name: a click calls the user model's viewUser with the widget's
 * context, and the text is drawn in the given theme color.
 */
package com.torravel.health.airhealth.other

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.torravel.health.airhealth.model.TopicUserModel

class TopicUserSpan(val user:TopicUserModel,val themeColor:Int):ClickableSpan() {

    override fun onClick(widget: View) {
        user.viewUser(widget.context)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.apply {
            color = themeColor
        }
    }
}
