/*
 * Builds a grey 35dp strip holding a white rounded box with a centred search label and icon, and
 * opens the user search screen when tapped. createView keeps the label view, bindView overwrites
 * its text with the bound string, and onItemClick starts SearchUserActivity.
 */
package com.torravel.health.user.view.group

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.user.view.activity.SearchUserActivity
import com.dravanex.health.R
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView

class SearchEntryItem : BaseItemView<String>() {
    lateinit var titleTv : TextView

    override fun createView(context: Context): View = with(context) {
        linearLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, dip(35))
            setBackgroundColor(Color.parseColor("#F4F4F4"))

            frameLayout {
                // The rounded white background is drawn in code with a 5dp corner radius, so the
                // box stands out from the grey strip.
                backgroundDrawable = GradientDrawable().apply {
                    cornerRadius = dip(5).toFloat()
                    setColor(Color.WHITE)
                }

                titleTv = textView {
                    gravity = Gravity.CENTER
                    setText("搜索")
                    // The icon sits at the start side of the text, 5dp from it, and both stay
                    // centred in the box as one unit.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_topic_box, 0, 0, 0)
                    compoundDrawablePadding = dip(5)
                }.lparams {
                    gravity = Gravity.CENTER
                }

            }.lparams(matchParent, dip(30)) {
                marginStart = dip(10)
                marginEnd = dip(10)
                topMargin = dip(5)
            }
        }
    }

    override fun bindView(data: String, position: Int) {
        titleTv.text = data
    }

    override fun onItemClick(data: String, position: Int) {
        context.startActivity(Intent(context, SearchUserActivity::class.java))
    }
}
