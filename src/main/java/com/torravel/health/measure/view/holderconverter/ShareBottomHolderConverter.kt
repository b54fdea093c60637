/*
 * Builds a fixed white footer row for a shared report with Anko. The row has a 50dp banner image
 * under a translucent theme-colour layer, a QR image centred vertically at the left, and two white
 * text lines to its right. All content is set in createView, and initData changes nothing.
 */
package com.torravel.health.measure.view.holderconverter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.font
import com.torravel.health.extension.viewId
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sameLeft
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class ShareBottomHolderConverter(val themeColor: Int) : HolderConverter<String>() {

    override fun createView(context: Context): RelativeLayout = with(context) {
        relativeLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
            backgroundColor = Color.WHITE

            imageView {
                // Each child gets an id because RelativeLayout rules such as rightOf and below
                // find siblings by id.
                id = viewId()
                imageResource = R.drawable.report_bottom_bg

                scaleType = ImageView.ScaleType.FIT_XY
            }.lparams(matchParent, dip(50)) {

            }

            imageView {
                id = viewId()
                // Alpha 100 of 255 gives about 39% opacity, so the banner shows through. For
                // example, themeColor 0xFF2196F3 gives argb(100, 33, 150, 243). This layer is
                // added after the banner with the same size and no position rules, so it covers
                // the banner exactly.
                backgroundColor = Color.argb(100, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
            }.lparams(matchParent, dip(50)) {
            }

            // Kept in a val so the title can be placed rightOf it. Vertical centring uses the
            // row's wrapped height.
            val taobaoIv = imageView {
                id = viewId()

                imageResource = R.drawable.qr_code_tmall

                scaleType = ImageView.ScaleType.CENTER
            }.lparams {
                marginStart = dip(30)
                centerVertically()
            }

            val titleTv = textView {
                id = viewId()
                text = "悦动智能设备"
                font(16f, Color.WHITE)
            }.lparams {
                topMargin = dip(5)
                rightOf(taobaoIv)

                marginStart = dip(15)
            }

            textView {
                id = viewId()
                text = "购买链接，扫描二维码进入购买页面"
                font(10f, Color.WHITE)
            }.lparams(wrapContent, wrapContent) {
                // Placed under the title and left-aligned with it, so both lines share the same
                // 15dp gap from the QR image.
                below(titleTv)

                sameLeft(titleTv)
            }
        }
    }

    override fun initData(data: String, index: Int) {

    }
}
