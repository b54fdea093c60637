/*
 * Builds the header row of a shared report. createView lays out a white RelativeLayout with a
 * 130dp banner, a round avatar, a name and time beside it, and a QR image with a caption at the
 * end edge, and keeps the views it needs in the lateinit fields. initData then fills them from the
 * Pair. createView must run first on an instance, because initData reads those fields and would
 * throw if they were never set.
 */
package com.torravel.health.measure.view.holderconverter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.circleImageView
import com.torravel.health.extension.font
import com.torravel.health.extension.font6
import com.torravel.health.extension.viewId
import com.torravel.health.user.model.UserModel
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * themeColor is used only to tint the caption under the QR image.
 */
class ShareHeadHolderConverter(val themeColor: Int) : HolderConverter<Pair<UserModel, String>>() {

    lateinit var nameTv: TextView
    lateinit var qnAppIv: ImageView
    lateinit var avatarIv: ImageView
    lateinit var timeTv: TextView
    /**
     * The name text comes from first.showName, the UserModel loads its own avatar into avatarIv,
     * and second is shown verbatim as the time text; index is ignored.
     */
    override fun initData(data: Pair<UserModel, String>, index: Int) {
        nameTv.text = data.first.showName
        data.first.setAvatarInImageView(avatarIv)
        timeTv.text = data.second
    }

    override fun createView(context: Context): RelativeLayout {
        return context.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
            backgroundColor = Color.WHITE
            // With no position rules the banner sits at the top-left, so the avatar and texts
            // added later are drawn over it.
            imageView {
                // Each child gets a generated id because the sibling rules RIGHT_OF, below and
                // ALIGN_LEFT anchor to ids.
                id = viewId()
                setImageResource(R.drawable.report_head)
                scaleType = ImageView.ScaleType.FIT_START
            }.lparams(matchParent, dip(130))


            avatarIv = circleImageView {
                id = viewId()
            }.lparams(context.dip(40), context.dip(40)) {
                topMargin = context.dip(20)
                marginStart = context.dip(15)
            }

            // The top margin of 22dp against the avatar's 20dp starts the name 2dp lower than the
            // avatar's top.
            nameTv = textView {
                id = viewId()
                font(15f, Color.BLACK)
            }.lparams {
                addRule(RelativeLayout.RIGHT_OF, avatarIv.id)
                marginStart = context.dip(15)
                topMargin = context.dip(22)
            }

            timeTv = textView {
                id = viewId()
                font6()
            }.lparams {
                // The rules below and ALIGN_LEFT keep the time under the name, starting at the
                // same left edge.
                below(nameTv.id)
                topMargin = context.dip(5)
                addRule(RelativeLayout.ALIGN_LEFT, nameTv.id)
            }

            qnAppIv = imageView {
                id = viewId()
                setImageResource(R.drawable.qr_code_app)
            }.lparams {
                alignParentEnd()
                topMargin = context.dip(10)
                marginEnd = context.dip(10)
            }

            textView {
                id = viewId()
                text = "示例APP"
                font(11f, themeColor)
            }.lparams {
                below(qnAppIv.id)
                topMargin = context.dip(3)
                addRule(RelativeLayout.ALIGN_LEFT, qnAppIv.id)
                marginStart = context.dip(2)
            }
        }
    }
}
