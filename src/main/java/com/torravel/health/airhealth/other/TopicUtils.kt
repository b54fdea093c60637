/*
 * Turns a topic's content into styled, clickable text for a TextView. Smiley codes are replaced
 * first, then bracketed marker words are put in front for the picture, hot, essence and top flags.
 * Each marker is covered by an icon ImageSpan, URLs get URLSpans and #tag# runs get TagSpans.
 * Emoji are then sized to the view's text size.
 */
package com.torravel.health.airhealth.other

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.other.widget.textview.SmileUtils
import com.rockerhieu.emojicon.EmojiconHandler
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object TopicUtils {
    //http连接正则匹配对象
    val httpUrlRegex = Pattern.compile("http(s)?://([a-zA-Z|\\d]+\\.)+[a-zA-Z|\\d]+(/[a-zA-Z|\\d|\\-|\\+|_./?%&=]*)?")
    //#标签#正则匹配对象
    val tagRegex = Pattern.compile("#([^#|.]+)#")
    //置顶标签
    val topString = "[置顶]"
    //热门标签
    val hotString = "[热门]"
    //精华标签
    val essenceString = "[精华]"
    //图片标签
    val pictureString = "[图片]"

    @JvmStatic
    fun handleTopicText(textView: TextView, topic:TopicModel, topicPloy: TopicPloy):SpannableString{
        var text = topic.content
        // Without LinkMovementMethod the TextView would not pass clicks to the URLSpan and TagSpan
        // objects set below.
        textView.movementMethod = LinkMovementMethod.getInstance()


        //替换表情
        text = SmileUtils.replaceEmoji(text)

        //加入图片标签
        if(topicPloy.isBbs()&&topic.imgFlag!=0) {
            text = pictureString + " " + text
        }
        //加入热门标签
        if(topic.isHot) {
            text = hotString + " " + text
        }
        //加入精华标签
        if(topic.isEssence) {
            text = essenceString + " " + text
        }
        //加入置顶标签
        if(topic.isTop) {
            // Each marker is put in front of the text, so top ends up first: a hot, top topic
            // reads "[置顶] [热门] content".
            text = topString + " " + text
        }
        // All span offsets below come from text, which holds exactly the characters of the
        // builder, so indexes from text can be used on the builder.
        var spannaleBuilder = SpannableStringBuilder(text)

        //设置热门标签
        if(topic.isHot) {
            // indexOf returns the first match, which is the marker put in front above, unless the
            // content already held that marker earlier in the text.
            val startIndex = text.indexOf(hotString) //此处不考虑重复
            val endIndex = startIndex + hotString.length
            spannaleBuilder.setSpan(ImageSpan(textView.context, R.drawable.air_topic_hot), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //设置精华标签
        if(topic.isEssence) {
            val startIndex = text.indexOf(essenceString) //此处不考虑重复
            val endIndex = startIndex + essenceString.length
            spannaleBuilder.setSpan(ImageSpan(textView.context, R.drawable.air_topic_essence), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //设置置顶标签
        if(topic.isTop) {
            val startIndex = text.indexOf(topString) //此处不考虑重复
            val endIndex = startIndex + topString.length
            spannaleBuilder.setSpan(ImageSpan(textView.context, R.drawable.topic_top), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //设置图片标签
        if(text.contains(pictureString)) {
            val startIndex = text.indexOf(pictureString) //此处不考虑重复
            val endIndex = startIndex + pictureString.length
            spannaleBuilder.setSpan(ImageSpan(textView.context, R.drawable.topic_has_imageview), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //设置http文本
        httpUrlRegex.matcher(text).run {
            while (find()) {
                spannaleBuilder.setSpan(URLSpan(group()), start(), end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        //设置#标签#文本
        tagRegex.matcher(text).run {
            while (find()) {
                spannaleBuilder.setSpan(TagSpan(topic.circleId,group(),topicPloy), start(), end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        //替换表情
        EmojiconHandler.addEmojis(textView.context, spannaleBuilder, textView.textSize.toInt(), textView.textSize.toInt())
        // The result is a fixed copy, so spans added to the builder after this call do not reach
        // it.
        return SpannableString.valueOf(spannaleBuilder)
    }
}
