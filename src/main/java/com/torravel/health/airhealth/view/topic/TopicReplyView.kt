/*
 * Builds and binds one row of a topic's reply list: an avatar with a badge, the replier's name, a
 * time, an optional delete action, the reply text and an optional first image. createView builds
 * the RelativeLayout once through buildLayout and keeps each child in a lateinit field. initData
 * then fills those fields for each TopicReply and stores it in topicReply. The click handlers read
 * topicReply when they fire, so they act on the reply bound last, and pass avatar, delete and edit
 * actions on to topicOperation along with topic.
 */
package com.torravel.health.airhealth.view.topic

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.RelativeLayout.ALIGN_BOTTOM
import android.widget.RelativeLayout.ALIGN_LEFT
import android.widget.RelativeLayout.ALIGN_RIGHT
import android.widget.RelativeLayout.ALIGN_TOP
import android.widget.RelativeLayout.BELOW
import android.widget.RelativeLayout.RIGHT_OF
import android.widget.TextView
import com.torravel.health.airhealth.circle.TopicInfo
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.circle.TopicReply
import com.torravel.health.airhealth.span.UserClickSpan
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.extension.circleImageView
import com.torravel.health.di.generateViewId
import com.torravel.health.di.loadDefaultImage
import com.torravel.health.di.setBodyTextStyle
import com.torravel.health.di.setSmallTextStyle
import com.torravel.health.di.setTextStyle
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.main.view.activity.PhotoViewActivity
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.TextDialog
import com.torravel.health.user.model.UserManager
import com.dravanex.health.R
import org.jetbrains.anko.*

class TopicReplyView(val topic: TopicModel, private val topicPloy: TopicInfo, private val color: Int,
                     val topicOperation: HealthEventListener) : BaseItemView<TopicReply>() {


    lateinit var imgIv: ImageView
    lateinit var contentTv: TextView
    lateinit var deleteTv: TextView
    lateinit var createTimeTv: TextView
    lateinit var nameTv: TextView
    lateinit var avatarIv: ImageView
    lateinit var userIdIv: ImageView
    // Set only in initData; every click handler below reads it, so a click before the first bind
    // would meet an uninitialized property.
    lateinit var topicReply: TopicReply
    override fun createView(context: Context): View {
        return buildLayout(context)
    }

    fun buildLayout(context: Context): RelativeLayout {
        return context.relativeLayout {
            layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
            minimumHeight = dip(82)

            padding = dip(5)
            backgroundColor = Color.WHITE

            // Avatar and name both forward the reply's sender to onAvatarClick.
            avatarIv = circleImageView {
                id = R.id.avatarIv

                onClick {
                    topicOperation.onAvatarClick(topicReply.fromUser!!)
                }
            }.lparams(dip(35), dip(35))
            {
                marginStart = dip(10)
                topMargin = dip(10)
            }

            // The badge sits over the avatar's bottom-right corner, since it aligns both its
            // bottom and right edges with avatarIv.
            userIdIv = imageView {
                id = generateViewId()
            }.lparams
            {
                addRule(ALIGN_BOTTOM, avatarIv.id)
                addRule(ALIGN_RIGHT, avatarIv.id)
            }

            nameTv = textView {
                id = R.id.nameTv
                setBodyTextStyle()
                onClick {
                    topicOperation.onAvatarClick(topicReply.fromUser!!)
                }
            }.lparams {
                addRule(ALIGN_TOP, avatarIv.id)
                addRule(RIGHT_OF, avatarIv.id)
                marginStart = dip(10)
            }

            // Placed under the name's left edge and level with the avatar's bottom, so name and
            // time together span the avatar's height.
            createTimeTv = textView {
                id = R.id.timeTv
                setSmallTextStyle()
            }.lparams {
                addRule(ALIGN_LEFT, nameTv.id)
                addRule(ALIGN_BOTTOM, avatarIv.id)
            }

            deleteTv = textView {
                id = R.id.deleteTv
                setTextStyle(12f, 0xEC4C3C)
                text = "删除"
                onClick {
                    // Asks for confirmation first; only button index 1 passes topic and the bound
                    // reply to onEntryDetailChanged, and any other index does nothing.
                    TextDialog.Builder()
                            .setText("您确定要删除这个评论")
                            .setContext(context)
                            .setListener(object : BaseDialog.OnButtonClickListener {
                                override fun onButtonClick(i: Int) {
                                    if (i == 1) {
                                        topicOperation.onEntryDetailChanged(topic, topicReply)
                                    }
                                }
                            })
                            .build().show()
                }
            }.lparams {
                addRule(ALIGN_TOP, createTimeTv.id)
                addRule(RIGHT_OF, createTimeTv.id)
                marginStart = dip(10)

            }

            contentTv = textView { //正文
                id = R.id.contentTv
                // LinkMovementMethod lets the UserClickSpan set in initData receive taps inside
                // the text.
                movementMethod = LinkMovementMethod.getInstance()
                setBodyTextStyle()

                onClick {
                    topicOperation.onEntryDetailEdit(topic, topicReply)
                }

            }.lparams(matchParent) {
                addRule(BELOW, createTimeTv.id)
                addRule(ALIGN_LEFT, createTimeTv.id)
                topMargin = dip(10)
                rightMargin = dip(10)
            }

            imgIv = imageView {
                id = generateViewId()
                onClick {
                    // Opens the full-size enlargeUrl and passes this view to newIntentWithRect,
                    // while initData loads only thumbUrl into it.
                    val image = topicReply.firstImage!!
                    context.startActivity(PhotoViewActivity.newIntentWithRect(context, image.enlargeUrl, this))
                }
            }.lparams(dip(108), dip(108)) {
                addRule(BELOW, contentTv.id)
                addRule(ALIGN_LEFT, contentTv.id)
            }

        }
    }

    override fun initData(data: TopicReply, i: Int) {
        topicReply = data
        // Avatar, badge, name and delete visibility are set only when fromUser is non-null;
        // otherwise these views keep what an earlier bind left.
        data.fromUser?.let {
            it.loadAvatar(avatarIv)

            userIdIv.imageResource = it.badgeResId
            nameTv.text = it.name
            val masterUser = UserManager.getMasterUser()
            // With no master user the let block ends here, and deleteTv's visibility is not
            // updated.
            if (masterUser == null) return@let
            val roleType = PrefsManager.getInstance().getInt("sp_key_master_role_type", 0)
            // Delete shows if the sender is the master user, if the stored role type equals 3, or
            // if topicPloy.manageFlag is set; the stored role defaults to 0 when absent.
            if (it.userId == masterUser.userId || roleType == 3 ||
                    topicPloy.manageFlag) {
                deleteTv.visibility = View.VISIBLE
            } else {
                deleteTv.visibility = View.GONE
            }
        }

        createTimeTv.text = DateUtils.formatDate(data.timeString)

        if (data.hasToUser()) {
            val toUser = data.toUser!!
            // Prefixes the target's name; e.g. name "Ann" and content "hi" give "回复Ann:hi", and
            // the span runs from index 2 to 5, covering only "Ann" and not the colon.
            val spannableBuilder = SpannableStringBuilder("回复" + toUser.name + ":" + data.content)
            spannableBuilder.setSpan(UserClickSpan(toUser, color),
                    "回复".length, (("回复").length + toUser.name.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentTv.text = spannableBuilder
        } else {
            contentTv.text = data.content
        }
        // The image view is hidden when there is no first image, so the row collapses to the text.
        if (data.hasFirstImageText()) {
            imgIv.visibility = View.VISIBLE
            val image = data.firstImage!!
            loadDefaultImage(imgIv, image.thumbUrl)
        } else {
            imgIv.visibility = View.GONE
        }

    }


    // Tapping the row does the same as tapping contentTv: it passes topic and this reply to
    // onEntryDetailEdit.
    override fun onItemClick(data: TopicReply, i: Int) {
        topicOperation.onEntryDetailEdit(topic, data)
    }
}
