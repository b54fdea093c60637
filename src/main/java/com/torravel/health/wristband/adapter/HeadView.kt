/*
 * Shows one string as a header row. createView builds a RelativeLayout holding one margined
 * TextView and keeps it in tvHead, and initData then writes the bound string into it.
 */
package com.torravel.health.wristband.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.base.adapter.HolderConverter

import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView

class HeadView : HolderConverter<String>() {
    /**
     * This is lateinit, so createView must run before initData, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvHead: TextView
    override fun initData(data: String, index: Int) {
        tvHead.text = data
    }

    override fun createView(context: Context): RelativeLayout {
        return context.relativeLayout {

            tvHead = textView().lparams {
                topMargin = dip(10)
                bottomMargin = dip(10)
                marginStart = dip(20)
            }

        }
    }
}
