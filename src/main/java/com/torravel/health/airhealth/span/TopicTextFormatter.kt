/*
 * Turns a topic's content into styled text for a TextView in several steps. It replaces emoji,
 * then prepends marker tags for image, hot, essence and pinned states. It then covers each marker
 * with an icon ImageSpan, URLs with URLSpan and #tags# with TopicClickSpan, and finally adds emoji
 * images. The TextView's movement method is set so the clickable spans respond to taps.
 */
package com.torravel.health.airhealth.span

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.widget.TextView
import com.torravel.health.airhealth.circle.TopicInfo
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.other.widget.textview.EmojiReplacer
import com.dravanex.health.R
import com.rockerhieu.emojicon.EmojiconHandler
import java.util.regex.Pattern

object TopicTextFormatter {
    /**
     * Matches http or https, then dot-separated host labels, then an optional path.
     */
    private val urlPattern: Pattern = Pattern.compile("http(s)?://([a-zA-Z|\\d]+\\.)+[a-zA-Z|\\d]+(/[a-zA-Z|\\d|\\-|\\+|_./?%&=]*)?")
    /**
     * Matches from one '#' to the next, with no '#', '|' or '.' in between. The match includes
     * both hash marks, which TopicClickSpan strips off.
     */
    private val topicPattern: Pattern = Pattern.compile("#([^#|.]+)#")
    private val topTag = "[置顶]"
    private val hotTag = "[热门]"
    private val essenceTag = "[精华]"
    private val imageTag = "[图片]"

    @JvmStatic
    fun format(textView: TextView, topic: TopicModel, topicPloy: TopicInfo): SpannableString {
        // Without LinkMovementMethod, the URLSpan and TopicClickSpan objects would not receive
        // taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        var content = EmojiReplacer.replaceEmoji(topic.content)
        // Each tag is prepended in turn, so they end up reversed. A pinned, essence, hot BBS topic
        // with images reads as top, essence, hot, image, followed by the text.
        if (topicPloy.isBbs && topic.imgFlag != 0) {
            content = "$imageTag $content"
        }
        if (topic.isHot) {
            content = "$hotTag $content"
        }
        if (topic.isEssence) {
            content = "$essenceTag $content"
        }
        if (topic.isTop) {
            content = "$topTag $content"
        }
        val builder = SpannableStringBuilder(content)

        // indexOf finds the first occurrence. Because the markers are prepended, that is the
        // inserted marker and not a copy in the user's text.
        if (topic.isHot) {
            val start = content.indexOf(hotTag)
            val end = start + hotTag.length
            builder.setSpan(ImageSpan(textView.context, R.drawable.air_topic_hot), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (topic.isEssence) {
            val start = content.indexOf(essenceTag)
            val end = start + essenceTag.length
            builder.setSpan(ImageSpan(textView.context, R.drawable.air_topic_essence), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (topic.isTop) {
            val start = content.indexOf(topTag)
            val end = start + topTag.length
            builder.setSpan(ImageSpan(textView.context, R.drawable.topic_top), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // This tests the text rather than imgFlag, so an image marker typed in the content also
        // gets the icon even when no marker was prepended.
        if (content.contains(imageTag)) {
            val start = content.indexOf(imageTag)
            val end = start + imageTag.length
            builder.setSpan(ImageSpan(textView.context, R.drawable.topic_has_imageview), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val urlMatcher = urlPattern.matcher(content)
        while (urlMatcher.find()) {
            val start = urlMatcher.start()
            val end = urlMatcher.end()
            builder.setSpan(URLSpan(urlMatcher.group()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val topicMatcher = topicPattern.matcher(content)
        while (topicMatcher.find()) {
            val start = topicMatcher.start()
            val end = topicMatcher.end()
            builder.setSpan(TopicClickSpan(topic.clubId, topicMatcher.group(), topicPloy), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Emoji images are sized to the TextView's current text size.
        EmojiconHandler.addEmojis(textView.context, builder, textView.textSize.toInt(), textView.textSize.toInt())

        // Copies the builder, spans included, into the SpannableString returned to the caller.
        return SpannableString.valueOf(builder)
    }
}
