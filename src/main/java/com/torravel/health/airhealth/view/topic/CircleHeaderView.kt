/*
 * Builds and fills a circle header item: a 160dp background image, an overlaid panel with the
 * avatar, name, code, description and topic/member counts, and a 30dp strip holding the topic
 * class label and a chooser. createView builds the layout once and keeps each child in a lateinit
 * field, which bindData later fills from a CircleModel. The chooser opens an ActionSheetDialog,
 * reports the picked entry to the callback and stores it in topicClassName, which bindData writes
 * back into the label. A local broadcast receiver adjusts the shown topic count when a topic is
 * added to or deleted from the bound circle, so bindData has to run before any such broadcast
 * arrives.
 */
package com.torravel.health.airhealth.view.topic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.airhealth.circle.CircleModel
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.base.drawable.CustomDrawable
import com.torravel.health.di.StyleHelpers
import com.torravel.health.extension.circleImageView
import com.torravel.health.di.generateViewId
import com.torravel.health.other.image.imgMask
import com.torravel.health.other.image.loadImage
import com.torravel.health.other.widget.popup.ActionSheetDialog
import com.dravanex.health.R

import org.jetbrains.anko.*

class CircleHeaderView(val circleType: Int, val callback: BannerActionListener?) : BaseItemView<CircleModel>() {
    lateinit var backgroundIv: ImageView
    lateinit var avatarIv: ImageView
    lateinit var clubFlag: ImageView
    lateinit var circleIdTv: TextView
    lateinit var declarationTv: TextView
    lateinit var chooseTv: TextView

    lateinit var circleNameTv: TextView
    lateinit var topicClassTv: TextView
    lateinit var topicCountTv: TextView
    lateinit var memberCountTv: TextView
    lateinit var circleModel: CircleModel

    // Kept across binds, so the chosen topic class stays shown when the view is bound to new data;
    // it is empty until the chooser is used.
    var topicClassName: String ="";

    override fun createView(context: Context): View{
        return buildLayout(context)
    }

    fun buildLayout(context: Context): RelativeLayout {
        return context.relativeLayout {
            // Tapping the background image closes through the callback; if the callback is null,
            // the tap does nothing.
            backgroundIv = imageView {
                id = generateViewId()
                scaleType = ImageView.ScaleType.CENTER_CROP
                onClick {
                    callback?.onClose()
                }
            }.lparams(matchParent, height = dip(160))

            // This panel has no position rule, so it sits at the parent's top and overlays the
            // background image.
            val topPanel = relativeLayout {
                id = generateViewId()
                padding = dip(5)

                // translucent dark backdrop with a white slanted lower part
                background = CustomDrawable { paint, canvas, w, h ->
                    paint.color = 0x4D000000.toInt()
                    canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), paint)

                    paint.color = Color.WHITE
                    // The path starts 100dp down the left edge and ends 160dp down the right edge,
                    // so the white part's top edge slants downward from left to right.
                    val path = Path()
                    path.moveTo(0f, dip(100).toFloat())
                    path.lineTo(0f, h.toFloat())
                    path.lineTo(w.toFloat(), h.toFloat())
                    path.lineTo(w.toFloat(), dip(160).toFloat())

                    canvas.drawPath(path,paint)
                }
                avatarIv = circleImageView {
                    id = generateViewId()
                }.lparams(width = dip(80), height = dip(80)) {
                    // The 60dp top margin pushes the 80dp avatar down so that it straddles the
                    // slanted white edge.
                    marginStart = dip(20)
                    topMargin = dip(60)
                }

                circleNameTv = textView {
                    id = generateViewId()
                    textColor = Color.WHITE
                    textSize = 16F
                }.lparams(width = matchParent) {
                    marginStart = dip(15)
                    topMargin = dip(5)
                    // The name sits to the right of the avatar, level with its top, so the count
                    // tags below it line up beside the avatar.
                    addRule(RelativeLayout.RIGHT_OF, avatarIv.id)
                    addRule(RelativeLayout.ALIGN_TOP, avatarIv.id)
                }

                // This small badge is pinned to the avatar's bottom-right corner and stays hidden
                // until bindData finds a private club.
                clubFlag = circleImageView {
                    id = generateViewId()
                    visibility = View.GONE
                    imageResource = R.drawable.circle_small_image
                }.lparams(width = dip(20), height = dip(20)) {
                    addRule(RelativeLayout.ALIGN_RIGHT, avatarIv.id)
                    addRule(RelativeLayout.ALIGN_BOTTOM, avatarIv.id)
                }

                circleIdTv = textView {
                    id = generateViewId()
                    StyleHelpers.setSmallTextStyle(this)
                }.lparams {
                    topMargin = dip(5)
                    addRule(RelativeLayout.BELOW, avatarIv.id)
                    addRule(RelativeLayout.ALIGN_LEFT, avatarIv.id)
                }
                // The description is anchored below the code text and cut to two lines with a
                // trailing ellipsis.
                declarationTv = textView {
                    StyleHelpers.setSmallTextStyle(this)
                    maxLines =2
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams {
                    addRule(RelativeLayout.BELOW,circleIdTv.id)
                    addRule(RelativeLayout.ALIGN_LEFT, circleIdTv.id)
                    topMargin = dip(5)
                }

                topicCountTv =  textView {
                    id = generateViewId()
                    textSize = 13F
                    textColor = Color.WHITE
                    StyleHelpers.setTagStyle(this, 0x33FFFFFF, dip( 23))
                    minWidth = dip(  86)
                }.lparams {
                    addRule(RelativeLayout.BELOW,circleNameTv.id)
                    addRule(RelativeLayout.ALIGN_LEFT, circleNameTv.id)
                    topMargin = dip(5)
                }

                // The member tag takes the topic tag's top and sits 15dp to its right, so the two
                // tags form one row.
                memberCountTv = textView {
                    id = generateViewId()
                    textSize = 13F
                    textColor = Color.WHITE
                    StyleHelpers.setTagStyle(this, 0x33FFFFFF, dip( 23))
                    minWidth = dip(  86)
                }.lparams {
                    addRule(RelativeLayout.ALIGN_TOP, topicCountTv.id)
                    addRule(RelativeLayout.RIGHT_OF, topicCountTv.id)
                    marginStart = dip(  15)
                }
            }.lparams(width = matchParent)

            // The frame layout is placed below the whole panel by the panel's generated id, which
            // is why topPanel needs its own id.
            frameLayout {
                topicClassTv = textView {
                    id = generateViewId()
                    StyleHelpers.setCaptionTextStyle(this)
                }.lparams(width = wrapContent, height = wrapContent) {
                    marginStart = dip(15)
                    topMargin = dip( 10)
                    gravity = Gravity.BOTTOM
                }

                chooseTv = textView {
                    id = generateViewId()
                    // circleType is used directly as a colour int, both for this text and, through
                    // imgMask, for the option icon.
                    textColor = circleType
                    text=""

                    val bitmap = BitmapFactory.decodeResource(resources, R.drawable.topic_class_option_logo)
                            .imgMask( Color.WHITE,circleType)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,BitmapDrawable(resources, bitmap),null )

                    compoundDrawablePadding = dip( 3)

                    onClick {
                        // The dialog receives the current topicClassName along with three fixed
                        // option labels.
                        val dialog = ActionSheetDialog(context, circleType, topicClassName,listOf("全部话题", "热门话题", "精华话题"))
                        dialog.itemListener {selectedUrl ->
                            callback?.onUrlClick(selectedUrl)
                            chooseTv.text = selectedUrl
                            topicClassName = selectedUrl
                        }
                        dialog.show(chooseTv)
                    }
                }.lparams { marginEnd = dip(15)
                    gravity =(Gravity.END or Gravity.BOTTOM)
                    topMargin = dip(10)}

            }.lparams(width = matchParent, height = dip(30)) {
                addRule(RelativeLayout.BELOW,topPanel.id)
            }
        }
    }

    override fun bindData(data: CircleModel, position: Int) {
        // The model is stored so that the receiver can compare club ids and update the topic count
        // later.
        circleModel = data
        data.loadAvatar(avatarIv)
        circleNameTv.text = data.clubName

        val defaultUrl = data.backImages
        // The third argument passes a default background resource along with the image URL.
        loadImage(defaultUrl,backgroundIv,R.drawable.self_circle_default_background)

        // Visibility is set in both branches so a rebound view does not keep the previous circle's
        // badge state.
        if(data.isPrivateClub()){
            clubFlag.visibility = View.VISIBLE
        }else{
            clubFlag.visibility = View.GONE
        }

        // The string template turns the club code into text whatever its type.
        circleIdTv.text = "${data.clubCode}"
        // A null or blank description is shown as an empty string.
        declarationTv.text = "${if (data.description.isNullOrBlank()) "" else data.description}"

        topicClassTv.text = topicClassName

        val topicCount = data.topicCount
        val memberCount = data.memberCount

        // Both counts are rendered as plain numbers; for example, 12 topics shows "12".
        topicCountTv.text = "$topicCount"
        memberCountTv.text = "$memberCount"
    }
    //监听圈子中话题改变
    private val topicReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the two actions registered in registerReceiver reach this switch; any other
            // action is ignored.
            when (intent.action) {
                "action_topic_add" -> {
                    intent?.let {
                        // The topic arrives as a parcelable extra under "key_topic"; if it is
                        // missing, nothing changes.
                        val topic = intent.getParcelableExtra<TopicModel?>("key_topic")
                        topic?.let {
                            // Only topics whose clubId matches the bound circle change the count,
                            // so broadcasts for other circles are ignored.
                            if(topic?.clubId == circleModel.clubId){
                                // The count is written back into circleModel, the same object that
                                // was bound, so the increment outlives this label; for example, 12
                                // becomes 13.
                                circleModel.topicCount = circleModel.topicCount +1
                                topicCountTv.text = "${circleModel.topicCount}"
                            }
                        }
                    }
                }
                "action_topic_delete" ->{
                    intent?.let {
                        val topic = intent.getParcelableExtra<TopicModel?>("key_topic")
                        topic?.let {
                            if(topic?.clubId == circleModel.clubId){
                                // A deletion lowers the stored count by one and refreshes the tag;
                                // for example, 13 becomes 12.
                                circleModel.topicCount = circleModel.topicCount-1
                                topicCountTv.text = "${circleModel.topicCount}"
                            }
                        }
                    }
                }
            }
        }
    }

    override fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("action_topic_add")
        filter.addAction("action_topic_delete")
        // LocalBroadcastManager delivers only broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(context).registerReceiver(topicReceiver, filter)
    }

    override fun unregisterReceiver() {
        // This must be paired with registerReceiver so the receiver, and the views it holds, are
        // released.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(topicReceiver)
    }
}
