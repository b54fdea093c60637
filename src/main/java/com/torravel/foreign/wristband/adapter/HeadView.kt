/*
 * Shows a single string as a section header row. createView builds a RelativeLayout with one
 * margined TextView, and initData writes the string into it, so createView must run before
 * initData.
 */
package com.torravel.foreign.wristband.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.HolderConverter
import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView

class HeadView : HolderConverter<String>() {

    /**
     * Assigned in createView.
     */
    lateinit var tvHead: TextView
    override fun initData(data: String, index: Int) {
        tvHead.text=data
    }



    override fun createView(context: Context): RelativeLayout {
        return context.relativeLayout {
            tvHead=textView {
            }.lparams {
                topMargin=dip(10)
                bottomMargin= dip(10)
                marginStart= dip(20)
            }
        }
    }

}
