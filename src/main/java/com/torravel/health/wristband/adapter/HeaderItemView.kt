/*
 * Renders a section header row: createView builds a RelativeLayout holding one text view, and
 * setData puts the header string into it.
 */
package com.torravel.health.wristband.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import org.jetbrains.anko.*

class HeaderItemView : BaseItemView<String>() {

    // Assigned only in createView, so reading it before that throws.
    lateinit var tvHead: TextView

    override fun createView(context: Context): RelativeLayout {
        context.apply {
            return relativeLayout {
                tvHead = textView {

                }.lparams {
                    topMargin = dip(10)
                    bottomMargin = dip(10)
                    setMarginStart(dip(20))
                }
            }

        }
    }


    override fun setData(item: String, position: Int) {
        tvHead.text = item
    }
}
