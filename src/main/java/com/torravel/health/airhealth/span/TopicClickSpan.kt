/*
 * Clickable span over a #tag# in topic text. Tapping it opens TopicListActivity with a copy of the
 * given TopicInfo whose tag is set to the tag text. The span draws in the app theme color without
 * an underline.
 */
package com.torravel.health.airhealth.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.torravel.health.airhealth.circle.TopicInfo
import com.torravel.health.airhealth.view.activity.TopicListActivity
import com.torravel.health.base.BaseApplication
import org.jetbrains.anko.startActivity

class TopicClickSpan(
        private val topicId: Long,
        private val tag: String,
        private val topicPloy: TopicInfo
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // the matched tag is wrapped in '#', strip the first and last character
        widget.context.startActivity<TopicListActivity>("key_topic_ploy" to topicPloy.copy(tag = tag.substring(1, tag.length - 1)))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = BaseApplication.getInstance().getThemeColor()
        ds.isUnderlineText = false
    }
}
