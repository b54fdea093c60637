/*
 * Builds a horizontal segmented selector: one equal-weight label per string inside a 15dp-rounded,
 * outlined container, with thin dividers between labels. A click finds the label's index, stores
 * it in curIndex, repaints through setCurTimeTvBg and then passes the index to listener.
 * setCurTimeTvBg greys every label in typeTvs and gives only the one at curIndex white text and a
 * themeColor fill, so typeTvs must be filled before its first call at the end of init.
 */
package com.torravel.health.wristband.view.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.torravel.health.extension.dividerColor
import com.torravel.health.extension.horizontalLayout

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

/**
 * 分段选择控件，选中项以主题色背景高亮
 */
class CircleCornerLayout(context: Context, var themeColor: Int, textStrs: Array<String>) : LinearLayout(context) {

    /**
     * Index into typeTvs of the highlighted label; it must stay below typeTvs.size whenever
     * setCurTimeTvBg runs.
     */
    var curIndex = 0
    var typeTvs = ArrayList<TextView>()
    var listener: ((Int) -> Unit)? = null

    init {
        horizontalLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            background = GradientDrawable().apply {
                cornerRadius = dip(15).toFloat()
                setStroke(dip(1), context.dividerColor)
            }

            for (ts in textStrs) {
                textView {
                    gravity = Gravity.CENTER
                    textSize = 15f
                    text = ts
                    textColor = 0xff999999.toInt()
                }.lparams(width = 0, height = matchParent) {
                    weight = 1f
                }.apply {
                    onClick {
                        // The index is found by matching text, so with duplicate strings every
                        // copy selects the first one.
                        for (i in 0..textStrs.lastIndex) {
                            if (textStrs[i] == ts) {
                                curIndex = i
                                break
                            }
                        }
                        setCurTimeTvBg(themeColor)
                        listener?.invoke(curIndex)
                    }
                    // 分隔线
                    if (ts != textStrs[2]) {
                        view {
                            backgroundColor = 0xffe6e6e6.toInt()
                        }.lparams(width = dip(1), height = matchParent)
                    }
                    typeTvs.add(this)
                }
            }
            setCurTimeTvBg(themeColor)
        }
    }

    fun setCurTimeTvBg(themeColor: Int) {
        this.themeColor = themeColor
        (0 until typeTvs.size).forEach {
            val view = typeTvs[it]
            view.textColor = 0xff999999.toInt()
            view.background = null
        }
        val view = typeTvs[curIndex]
        view.textColor = 0xffffffff.toInt()
        val gradientDrawable = GradientDrawable()
        val roundValue = dip(15).toFloat()
        when (curIndex) {
            0 -> {
                // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so the first segment rounds only its left corners to match the
                // container; index 2 below rounds only its right ones.
                gradientDrawable.cornerRadii = floatArrayOf(roundValue, roundValue, 0.0f, 0.0f, 0.0f, 0.0f, roundValue, roundValue)
                gradientDrawable.setColor(themeColor)
                view.background = gradientDrawable
            }
            2 -> {
                gradientDrawable.cornerRadii = floatArrayOf(0.0f, 0.0f, roundValue, roundValue, roundValue, roundValue, 0.0f, 0.0f)
                gradientDrawable.setColor(themeColor)
                view.background = gradientDrawable
            }
            else -> view.setBackgroundColor(0xff000000.toInt() or themeColor)
        }
    }
}
