/*
 * Supplies a list row that shows one horizontally centered line of text on a white background.
 * createView builds the layout and stores the TextView in titleTv. initData writes into titleTv,
 * so createView must run first on the same instance.
 */
package com.torravel.health.clubcircle.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.viewId

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

public class NoTopicHolderConverter : HolderConverter<String>() {
    lateinit var titleTv: TextView
    override fun initData(data: String, index: Int) {
        titleTv.text=data
    }
    override fun createView(context: Context): View {
        return with(context) {
            frameLayout {
                // The row spans the parent's width, but its height wraps the padded text.
                layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
                backgroundColor = Color.WHITE
                verticalPadding = dip(7)
                titleTv = textView {
                    id= viewId()
                }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dip(20)
                }
            }
        }
    }

}
