/*
 * Clickable span over a user's name. A tap hands off to TopicUserModel.openUserPage, and the name
 * is drawn in the color passed in.
 */
package com.torravel.health.airhealth.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.torravel.health.airhealth.circle.TopicUserModel

class UserClickSpan(
        private val user: TopicUserModel,
        private val color: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val context = widget.context
        user.openUserPage(context)
    }

    /**
     * super is not called, so ClickableSpan's default link styling is not applied; only the color
     * is set here.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
    }


}
