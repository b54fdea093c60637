/*
 * Builds and fills one list row for a reply to a topic. createView lays out the row with Anko
 * relative positioning and stores each child view in a lateinit field. initData then binds a
 * TopicReplyModel into those views and keeps it in topicReply, so the click handlers act on
 * whichever reply the row currently shows. Taps are passed to TopicOperation to view a user, open
 * the reply, or delete it after a confirmation dialog. createView must run before initData, and
 * initData must run before any tap is handled.
 */
package com.torravel.health.airhealth.view.holder

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.other.TopicUserSpan
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.font
import com.torravel.health.extension.font3
import com.torravel.health.extension.font6
import com.torravel.health.extension.setWebUrl
import com.torravel.health.extension.viewId
import com.torravel.health.main.view.activity.PhotoViewActivity
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.user.model.CurUser

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sameBottom
import org.jetbrains.anko.sameLeft
import org.jetbrains.anko.sameRight
import org.jetbrains.anko.sameTop
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * topicPloy.manageFlag helps decide whether the delete link shows, themeColor colours the
 * addressed user's name span, and topicOperation receives every user action from the row.
 */
class TopicReplyHolderConverter(val topic: TopicModel, val topicPloy: TopicPloy, val themeColor: Int, val topicOperation: TopicOperation) : HolderConverter<TopicReplyModel>() {

    /**
     * The click listeners set up in createView read this field when the tap happens, not when they
     * are created. A tap before the first initData would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var topicReply: TopicReplyModel

    override fun createView(context: Context): RelativeLayout {

        return with(context) {
            relativeLayout {
                layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
                minimumHeight = dip(82)
                bottomPadding = dip(5)
                backgroundColor = Color.WHITE

                // Tapping either the avatar or the name opens the sender's profile. Both use the
                // !! operator, so a reply with no fromUser would throw here.
                avatarIv = circleImageView {
                    id = R.id.avatarIv
                    onClick {
                        topicOperation.onViewUser(topicReply.fromUser!!)
                    }
                }.lparams(dip(35), dip(35)) {
                    marginStart = dip(10)
                    topMargin = dip(10)
                }

                userIdIv = imageView {
                    id = viewId()
                }.lparams {
                    // Aligning both the bottom and the right edge places the badge over the
                    // avatar's lower-right corner.
                    sameBottom(avatarIv)
                    sameRight(avatarIv)
                }

                nameTv = textView {
                    id = R.id.nameTv
                    font3()
                    onClick {
                        topicOperation.onViewUser(topicReply.fromUser!!)
                    }
                }.lparams {
                    // The name lines up with the top of the avatar and the time with its bottom,
                    // so both sit within the avatar's height to its right.
                    sameTop(avatarIv)
                    rightOf(avatarIv)
                    marginStart = dip(10)
                }

                createTimeTv = textView {
                    id = R.id.timeTv
                    font6()
                }.lparams {
                    sameLeft(nameTv)
                    sameBottom(avatarIv)
                }

                deleteTv = textView {
                    id = R.id.deleteTv
                    font(12f, 0xEC4C3C)
                    text = "删除"
                    onClick {
                        MessageDialog.Builder()
                                .setContext(context)
                                .setMessage("您确定要删除这个评论")
                                .setDialogButtonClickListener(object : BaseDialog.DialogButtonClickListener {

                                    override fun onClick(i: Int) {

                                        // Only button index 1 triggers the delete. Any other index
                                        // just lets the dialog close without doing anything.
                                        when (i) {
                                            1 -> {
                                                topicOperation.doDeleteReply(topic, topicReply)
                                            }
                                        }
                                    }
                                })
                                .build().show()
                    }
                }.lparams {
                    sameTop(createTimeTv)
                    rightOf(createTimeTv)
                    marginStart = dip(10)
                }

                contentTv = textView {
                    id = R.id.contentTv
                    // Without a movement method, clickable spans inside the text would not respond
                    // to taps.
                    movementMethod = LinkMovementMethod.getInstance()
                    font3()
                    onClick {
                        topicOperation.showReply(topic, topicReply)
                    }
                }.lparams(width = matchParent) {
                    // The content sits below the time and starts at the same left edge. Its
                    // matchParent width with a right margin keeps long text inside the row.
                    below(createTimeTv)
                    sameLeft(createTimeTv)
                    topMargin = dip(10)
                    rightMargin = dip(10)
                }

                imgIv = imageView {
                    id = viewId()
                    onClick {
                        // Tapping the thumbnail opens the full-size image URL, while the list row
                        // itself loads only the smaller thumb.
                        context.startActivity(PhotoViewActivity.getCallIntent(context,
                                topicReply.imageModel!!.enlarge, this))
                    }
                }.lparams(dip(108), dip(108)) {
                    below(contentTv)
                    sameLeft(contentTv)
                }

            }

        }

    }


    lateinit var avatarIv: ImageView
    lateinit var userIdIv: ImageView
    lateinit var nameTv: TextView
    lateinit var createTimeTv: TextView
    lateinit var deleteTv: TextView
    lateinit var contentTv: TextView
    lateinit var imgIv: ImageView

    override fun initData(data: TopicReplyModel, index: Int) {

        topicReply = data

        // If fromUser is null, this whole block is skipped. In that case the avatar, badge, name
        // and delete visibility keep whatever the view last showed.
        data.fromUser?.also {
            it.showAvatar(avatarIv)
            userIdIv.imageResource = it.authorIdLogo
            nameTv.text = it.name

            // return@also only leaves this block. When no user is logged in, the delete link is
            // hidden and the rest of binding still runs.
            val masterUser = CurUser.masterUser ?: run { deleteTv.visibility = View.GONE; return@also } //未登录

            val mfRoleType = SpHelper.getInstance().getInt("sp_key_master_role_type", 0)

            //权限问题
            if (it.userId == masterUser.serverId //回复的用户是当前用户
                    || mfRoleType == 3
                    || topicPloy.manageFlag //管理员
            )
                deleteTv.visibility = View.VISIBLE
            else deleteTv.visibility = View.GONE


        }

        createTimeTv.text = DateUtils.convertShortTip(data.timeString)




        //回复评论
        if (data.haveToOther()) {

            val toUser = data.toUser!!
            // The literal prefix is two characters long, so the name always starts at index 2. For
            // a name of length 4, the span covers indexes 2 to 6 and stops just before the colon.
            var sp = SpannableStringBuilder("回复" + toUser.name + ":" + data.content)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the name from joining
            // the span.
            sp.setSpan(TopicUserSpan(toUser, themeColor), 2, 2 + toUser.name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            contentTv.text = sp
        } else {
            contentTv.text = data.content
        }

        //有图片
        if (data.hasImage()) {
            // Visibility is set on both branches because rows are reused. Otherwise an image from
            // an earlier reply could stay visible.
            imgIv.visibility = View.VISIBLE
            imgIv.setWebUrl(data.imageModel!!.thumb)
        } else {
            imgIv.visibility = View.GONE
        }
    }

    /**
     * A tap on the whole row opens the reply the same way a tap on the content text does.
     */
    override fun onClick(data: TopicReplyModel, index: Int) {
        topicOperation.showReply(topic, data)

    }
}
