/*
 * Builds a circle's header view in code with Anko and keeps it in step with a CircleModel.
 * createView builds the view tree and stores its views in lateinit fields. initData then fills
 * those views from a model and keeps that model. Between onViewAttached and onViewDetached, a
 * local broadcast receiver changes that same model's topic count when a topic of this circle is
 * added or deleted. The chosen topic class is held in curTopicClass, sent to the listener and
 * shown again on each initData.
 */
package com.torravel.health.airhealth.view.holder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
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

import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.drawable.BackgroundDrawable
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.font5
import com.torravel.health.extension.font6
import com.torravel.health.extension.roundBg
import com.torravel.health.extension.viewId
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.widget.popupwindow.TopicPopupWindow

import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * themeColor tints the chooser text and its arrow and is handed to the popup. circleClickListener
 * may be null, and every call on it goes through ?., so a null listener just drops the clicks.
 */
class CircleTopicHolderConverter(val themeColor: Int, val circleClickListener: CircleClickListener?) : HolderConverter<CircleModel>() {

    /**
     * Assigned only in initData. The receiver reads it, so a model must be bound before any topic
     * broadcast arrives.
     */
    lateinit var circleModel: CircleModel

    /**
     * These view fields are assigned in createView and read by initData and the receiver, so
     * createView must run before either of them.
     */
    lateinit var circleNameTv: TextView
    lateinit var idTv:TextView
    lateinit var avatarIv: ImageView
    lateinit var clubFlag: ImageView
    lateinit var declarationTv: TextView
    lateinit var  bgIv: ImageView
    lateinit var topicCountTv: TextView
    lateinit var memberCountTv: TextView
    lateinit var chooseTv: TextView
    lateinit var topicClassTv: TextView

    /**
     * Starts equal to chooseTv's first text and the first popup entry. It belongs to the
     * converter, not the model, so it keeps its value across initData calls.
     */
    var curTopicClass: String = "全部话题"


    /**
     * Each branch reads a TopicModel extra and ignores the broadcast if the extra is missing or
     * belongs to another circle. It then moves the count by one and redraws the label in the same
     * format as initData. For example, topicNumber 4 plus one add for a matching serverId gives 5
     * and the label "动态 5".
     */
    val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "action_topic_add" -> {
                    val topicModel: TopicModel = intent.getParcelableExtra<TopicModel>("key_topic") ?: return
                    if (topicModel.circleId != circleModel.serverId) return
                    // Changes the bound model itself, not a copy held here, so the new count stays
                    // in that object.
                    circleModel.topicNumber++
                    topicCountTv.text = "动态 ${circleModel.topicNumber}"
                }

                "action_topic_delete" -> {
                    val topicModel: TopicModel = intent.getParcelableExtra<TopicModel>("key_topic") ?: return
                    if (topicModel.circleId != circleModel.serverId) return
                    // Mirror of the add branch, lowering the count by one.
                    circleModel.topicNumber--
                    topicCountTv.text = "动态 ${circleModel.topicNumber}"
                }
            }
        }
    }

    override fun onViewAttached() {
        val intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction("action_topic_add")
        intentFilter.addAction("action_topic_delete")
        // Only intents sent through LocalBroadcastManager in this process reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter)

    }

    override fun onViewDetached() {
        // Pairs with onViewAttached. While the view is detached no counts are tracked, and only
        // the next initData brings the labels back in line.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
    }

    /**
     * Every view that a RelativeLayout rule refers to gets an id from viewId(). declarationTv gets
     * none because no rule positions anything against it.
     */
    override fun createView(context: Context): RelativeLayout {
        return with(context) {
            relativeLayout {

                // The image has no layout rules, so it sits at the top of the root. The content
                // block added after it is drawn over it.
                bgIv = imageView {
                    id = viewId()
                    scaleType = ImageView.ScaleType.CENTER_CROP

                    onClick {
                        circleClickListener?.onBackgroundClick()
                    }
                }.lparams(width = matchParent, height = dip(160))

                //添加模块
                val contentRl = relativeLayout {
                    id = viewId()
                    bottomPadding = dip(5)

                    // Fills the whole block with black at about 30% alpha, then paints a white
                    // area over it. That area's top edge slopes from 100dp on the left to 160dp on
                    // the right, and filling the open path closes it. The avatar spans 60dp to
                    // 140dp, so it crosses that slanted edge.
                    background = BackgroundDrawable { paint, canvas, width, height ->
                        paint.color = 0x4D000000
                        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

                        paint.color = Color.WHITE

                        val path = Path()
                        path.moveTo(0f, dip(100).toFloat())
                        path.lineTo(0f, height.toFloat())
                        path.lineTo(width.toFloat(), height.toFloat())
                        path.lineTo(width.toFloat(), dip(160).toFloat())

                        canvas.drawPath(path, paint)
                    }

                    // The avatar's 80dp size plus its 60dp top margin put its bottom at 140dp. The
                    // id and declaration rows below it are laid out from that point.
                    avatarIv = circleImageView {
                        id = viewId()
                    }.lparams(width = dip(80), height = dip(80)) {
                        marginStart = dip(20)
                        topMargin = dip(60)
                    }

                    // Placed right of the avatar and 5dp below its top, in the part still darkened
                    // over the background image.
                    circleNameTv = textView {
                        id = viewId()
                        textColor = Color.WHITE
                        textSize = 16f

                    }.lparams(width = matchParent, height = wrapContent) {
                        marginStart = dip(15)
                        addRule(RelativeLayout.RIGHT_OF, avatarIv.id)
                        addRule(RelativeLayout.ALIGN_TOP, avatarIv.id)
                        topMargin = dip(5)
                    }

                    // Sits on the avatar's bottom-right corner. It stays hidden until initData
                    // finds an institution.
                    clubFlag = circleImageView {
                        id = viewId()
                        visibility = View.GONE
                        setImageResource(R.drawable.circle_small_image)
                    }.lparams(width = dip(20), height = dip(20)) {
                        addRule(RelativeLayout.ALIGN_RIGHT,avatarIv.id)
                        addRule(RelativeLayout.ALIGN_BOTTOM,avatarIv.id)
                    }

                    idTv = textView {
                        id = viewId()
                        font6()
                    }.lparams {
                        addRule(RelativeLayout.BELOW,avatarIv.id)
                        addRule(RelativeLayout.ALIGN_LEFT,avatarIv.id)
                        topMargin = dip(5)
                    }

                    // Limited to two lines, with an ellipsis at the end for longer text.
                    declarationTv = textView {
                        font6()
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                    }.lparams {
                        addRule(RelativeLayout.BELOW,idTv.id)
                        addRule(RelativeLayout.ALIGN_LEFT,idTv.id)
                        topMargin = dip(5)
                    }

                    // Set under the circle name with a translucent white rounded background. Both
                    // counters share the 86dp minimum width.
                    topicCountTv = textView {
                        id = viewId()
                        textSize = 13f
                        textColor = Color.WHITE
                        roundBg(0x33FFFFFF, dip(23))

                        minWidth = dip(86)

                    }.lparams {
                        addRule(RelativeLayout.BELOW, circleNameTv.id)
                        addRule(RelativeLayout.ALIGN_LEFT, circleNameTv.id)
                        topMargin = dip(5)
                    }

                    // Shares the topic counter's top edge and sits 15dp to its right.
                    memberCountTv = textView {
                        id = viewId()
                        textSize = 13f
                        textColor = Color.WHITE
                        roundBg(0x33FFFFFF, dip(23))

                        minWidth = dip(86)

                    }.lparams {
                        addRule(RelativeLayout.ALIGN_TOP, topicCountTv.id)
                        addRule(RelativeLayout.RIGHT_OF, topicCountTv.id)
                        marginStart = dip(15)
                    }
                }.lparams(width = matchParent)

                //选择话题模块
                frameLayout {

                    // Sits at the bottom-start of the 30dp row. Its text comes from curTopicClass
                    // in initData.
                    topicClassTv = textView() {
                        id = viewId()
                        font5()

                    }.lparams {
                        gravity = Gravity.BOTTOM
                        topMargin = dip(10)
                        marginStart = dip(15)
                    }


                    chooseTv = textView() {
                        textColor = themeColor
                        id = viewId()
                        text = "全部话题"
                        //修改右侧三角形颜色
                        val drawableRight: Bitmap = BitmapFactory.decodeResource(this.resources, R.drawable.topic_class_option_logo)
                        val themeColorDrawable = ImageUtils.replaceColor(drawableRight, Color.WHITE, themeColor)
                        // The relative variant puts the arrow at the end side, so it follows
                        // right-to-left layouts.
                        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, BitmapDrawable(resources, themeColorDrawable), null)

                        compoundDrawablePadding = dip(3)

                        onClick {
                            // The order of this list is the order of the popup entries. The first
                            // entry matches the default selection.
                            val layoutArray = listOf("全部话题", "热门话题", "精华话题")

                            // curTopicClass is passed in so the popup receives the current choice.
                            val topicPopupWindow = TopicPopupWindow(context, themeColor, curTopicClass, layoutArray)

                            // A pick first goes to the listener, then updates the chooser's text
                            // and the stored class.
                            topicPopupWindow.onIndexClickListener = {
                                circleClickListener?.onChooseTopicClass(it)
                                chooseTv.text = it
                                curTopicClass = it
                            }
                            // The popup is anchored to the chooser view.
                            topicPopupWindow.show(chooseTv)
                        }
                    }.lparams {
                        topMargin = dip(10)
                        gravity = Gravity.END or Gravity.BOTTOM
                        marginEnd = dip(15)
                    }
                }.lparams(width = matchParent, height = dip(30)) {
                    // Places the selector row below the content block, which is why contentRl
                    // needs an id.
                    addRule(RelativeLayout.BELOW, contentRl.id)
                }
            }
        }
    }

    /**
     * Replaces the bound model and writes every field. A blank description falls back to a fixed
     * placeholder after the "简介: " prefix.
     */
    override fun initData(data: CircleModel, index: Int) {
        circleModel = data
        data.setCircleAvatarInImageView(avatarIv)
        circleNameTv.text = data.name
        ImageUtils.displayImage(data.circleBgUrl, bgIv, R.drawable.self_circle_default_background)
        // Visibility is set in both directions, so an earlier institution model does not leave the
        // flag shown for a later one.
        clubFlag.visibility = if(data.isInstitution()) View.VISIBLE else View.GONE
        idTv.text = "牛号: ${data.circleCode}"
        declarationTv.text = "简介: ${if(data.description.isBlank()) "无" else data.description}"
        // Shows the stored topic class again, since the model carries no topic class of its own.
        topicClassTv.text = curTopicClass
        val topicNumber = data.topicNumber
        val peopleNumber = data.peopleNumber
        topicCountTv.text = "动态 $topicNumber"
        memberCountTv.text = "粉丝 $peopleNumber"
    }
}
