/*
 * Clickable span over a #tag# in topic text: a click opens TopicListActivity with a copy of the
 * given TopicPloy whose tag is the text inside the hash marks, and the span draws in the app theme
 * color without underline.
 */
package com.torravel.health.airhealth.other

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.view.activity.TopicListActivity
import com.torravel.health.base.BaseApplication
import org.jetbrains.anko.startActivity

class TagSpan(val circleId: Long, val tag: String, val topicPloy:TopicPloy) : ClickableSpan() {

    /**
     * substring(1, length-1) needs at least two characters; tags from TopicUtils.tagRegex always
     * have them, e.g. "#run#" becomes "run".
     */
    override fun onClick(widget: View) {
      // strip the surrounding '#' characters from the tag
      widget.context.startActivity<TopicListActivity>("key_topic_ploy" to topicPloy.copy(tag = tag.substring(1,tag.length-1)))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.apply {
            color = BaseApplication.getAppContext().themeColor
            isUnderlineText = false
        }
    }
}
