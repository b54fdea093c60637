/*
 * Builds the search-entry row shown at the top of a list: createView draws a grey 35dp strip
 * holding a white rounded box with a centred icon and label, initData swaps in the bound text, and
 * onClick opens SearchUserActivity. initData depends on createView having run first, because only
 * createView assigns titleTv.
 */
package com.torravel.health.user.view.holder

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.user.view.activity.SearchUserActivity
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView

/**
 * 列表顶部的搜索入口，点击进入用户搜索页
 */
class SearchHolderConvert : HolderConverter<String>() {


    /**
     * Each createView call reassigns this, so it points at the most recently built label.
     */
    lateinit var titleTv: TextView

    override fun createView(context: Context): View {
        return context.run {
            linearLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(35))
                backgroundColor = Color.parseColor("#F4F4F4")

                frameLayout {
                    backgroundDrawable = GradientDrawable().apply {
                        cornerRadius = dip(5).toFloat()
                        setColor(Color.WHITE)
                    }
                    titleTv = textView {
                        gravity = Gravity.CENTER
                        text = "搜索"
                        // The icon is a start drawable, so it sits before the text in both
                        // left-to-right and right-to-left layouts.
                        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_topic_box, 0, 0, 0)
                        compoundDrawablePadding = dip(5)
                    }.lparams {
                        gravity = Gravity.CENTER
                    }
                }.lparams(matchParent, dip(30)) {
                    marginStart = dip(10)
                    marginEnd = dip(10)
                    // The 5dp top margin plus the 30dp height fills the 35dp row exactly, leaving
                    // no bottom gap.
                    topMargin = dip(5)
                }
            }
        }
    }

    override fun initData(data: String, index: Int) {
        titleTv.text = data
    }

    override fun onClick(data: String, index: Int) {
        // The data and index are ignored, so every click opens the same search screen with no
        // extras.
        context.startActivity(Intent(context, SearchUserActivity::class.java))
    }

}
