/*
 * Renders a single tappable settings-style row with a title at the start and a right-pointing
 * arrow at the end. createView builds the layout and keeps the title TextView, and initData
 * replaces the default title with the bound string. A tap opens ManageGroupActivity no matter
 * which data or index the row was bound with.
 */
package com.torravel.health.user.view.holder

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.user.view.activity.ManageGroupActivity

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding

class ManagerGroupHolderConvert(context: Context) : HolderConverter<String>(){
    /**
     * This is assigned only inside createView, so initData must not run before the view has been
     * created.
     */
    lateinit var titleTv: TextView

    override fun createView(context: Context): View {
        return context.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, dip(40))
            bottomPadding = dip(5)
            topPadding = dip(5)
            backgroundColor = Color.WHITE
            titleTv = textView {
                // This default title stays visible only until initData overwrites it with the
                // bound string.
                text = "分组管理"
                textSize = 16f
                textColor = Color.BLACK
            }.lparams() {
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginStart = dip(20)
            }

            imageView {
                // The arrow drawable is set as the ImageView's background rather than its image
                // source, so it is drawn at the view's wrap-content size.
                backgroundResource = R.drawable.common_right_arrow
            }.lparams() {
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginEnd = dip(20)
                addRule(RelativeLayout.ALIGN_PARENT_END)
            }
        }
    }

    override fun initData(data: String, index: Int) {
        titleTv.text = data
    }

    /**
     * Both data and index are ignored here. Every tap on this row starts ManageGroupActivity with
     * an Intent that carries no extras.
     */
    override fun onClick(data: String, index: Int) {
        context.startActivity(Intent(context, ManageGroupActivity::class.java))
    }
}
