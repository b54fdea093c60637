/*
 * Builds a segmented selector with one equal-width label per string, 1dp grey dividers between
 * them, and a rounded, outlined container around them. Tapping a label finds its position by
 * comparing strings and stores it in curIndex. The tap then restyles every label through
 * setCurTimeTvBg and passes the index to listener. setCurTimeTvBg greys all labels and fills only
 * the selected one with the theme colour. The init block calls it once, after every label is in
 * typeTvs.
 */
package com.torravel.health.wristband.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.health.di.StyleHelpers
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

/**
 * textStrs needs at least three entries, because the init block reads textStrs[2] for every label
 * and setCurTimeTvBg treats index 2 as the right end.
 */
class SegmentTabBar constructor(context: Context, var themeColor: Int, textStrs: Array<String>) : LinearLayout(context) {
    /**
     * Holds the labels in textStrs order, so curIndex indexes both.
     */
    var typeTvs = arrayListOf<TextView>()
    /**
     * Starts at 0 and is updated by a tap; a direct assignment shows only on the next
     * setCurTimeTvBg call.
     */
    var curIndex = 0

    var listener: ((Int) -> Unit)? = null

    /**
     * Stores the colour so that later taps, which pass themeColor back in, keep using it.
     */
    fun setCurTimeTvBg(themeColor:Int) {
        this.themeColor = themeColor
        //非当前状态的时间tv
        for (i in 0..typeTvs.lastIndex) {
            val tv = typeTvs[i]
            tv.textColor = 0xff999999.toInt()
            tv.background = null
        }
        //当前状态的时间tv，点击后设置不同的状态，同时传参来设置背景色
        val curTimeTv = typeTvs[curIndex]
        curTimeTv.textColor = Color.WHITE
        val darwable = GradientDrawable()
        val radius = dip(15).toFloat()
        // cornerRadii holds x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // index 0 rounds its left corners and index 2 its right ones, matching the container's
        // 15dp rounding.
        if (curIndex == 0)
        {
            darwable.cornerRadii = floatArrayOf(radius, radius,
                    0f, 0f, 0f, 0f,
                    radius, radius)
            darwable.setColor(themeColor)
            curTimeTv.background = darwable
        }
        else if(curIndex == 2)
        {
            darwable.cornerRadii = floatArrayOf(0f, 0f,
                    radius, radius,
                    radius, radius,
                    0f, 0f)
            darwable.setColor(themeColor)
            curTimeTv.background = darwable
        }
        else
        {
            // Middle labels get a plain rectangle; OR-ing 255 shl 24 forces full alpha, e.g.
            // 0x0033AAFF becomes 0xFF33AAFF.
            curTimeTv.setBackgroundColor(255 shl 24 or themeColor)
        }
    }

    init {


        linearLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            val darwable = GradientDrawable()
            darwable.cornerRadius = dip(15).toFloat()
            darwable.setStroke(dip(1), StyleHelpers.getColorPale(context))
            background = darwable
            for(text in textStrs)
            {
                val timeTv = textView {
                    gravity = Gravity.CENTER
                    textSize = 15f
                    this.text = text
                    textColor = 0xff999999.toInt()
                    onClick {
                        for (i in 0..textStrs.lastIndex) {
                            // Position comes from text equality, so with duplicate labels the
                            // first match wins.
                            if (textStrs[i] == text) {
                                curIndex = i
                                break
                            }
                        }
                        // The bar already shows the new selection when the listener runs.
                        setCurTimeTvBg(themeColor)
                        listener?.invoke(curIndex)
                    }
                }.lparams (width = 0, height = matchParent){
                    weight = 1f
                }
                // No divider follows the label equal to textStrs[2]; any other label with that
                // text also loses its divider.
                if(text != textStrs[2])
                {
                    view {
                        backgroundColor = 0xffe6e6e6.toInt()
                    } .lparams (width = timeTv.dip(1), height = matchParent)
                }
                typeTvs.add(timeTv)
            }
            // Applies the initial selection, index 0, once all labels exist.
            setCurTimeTvBg(themeColor)

        }


    }


}
