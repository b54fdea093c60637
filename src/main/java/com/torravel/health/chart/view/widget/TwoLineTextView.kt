/*
 * Builds a centered two-row label in code with Anko: a horizontal pair of TextViews, a single
 * TextView below it, and a small color bar below that, which stays hidden until shown. Callers
 * style the rows with the setters and fill them through setStrings, which picks the target views
 * by mode. Every color setter forces full opacity by OR-ing in an alpha of 0xff.
 */
package com.torravel.health.chart.view.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.viewId

import java.util.ArrayList

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko._RelativeLayout

class TwoLineTextView(context: Context) : _RelativeLayout(context) {

    lateinit var firstLineFirstTv: TextView//第一行第一个TextView
    lateinit var firstLineSecondTv: TextView//第一行第二个TextView
    var secondLineTv: TextView//第二行TextView
    var colorView: View//颜色View
    var tvList: ArrayList<TextView> = arrayListOf()

    init {
        // firstRly is kept so the second line can be placed below it, and each child gets a viewId
        // so the relative rules can find it.
        val firstRly = horizontalLayout {
            id = viewId()
            firstLineFirstTv = textView {
                id = viewId()
                textSize = 16f
                textColor = Color.WHITE
            }
            firstLineSecondTv = textView {
                id = viewId()
                textSize = 16f
                textColor = Color.WHITE
            }
        }.lparams {
            centerHorizontally()
        }
        secondLineTv = textView {
            id = viewId()
            textSize = 14f
            textColor = Color.WHITE
        }.lparams {
            below(firstRly)
            centerHorizontally()
        }
        // The bar is 40x5 dp under the second line and starts GONE, so it takes no space until
        // setColorViewVisible(true).
        colorView = view {
            visibility = View.GONE
        }.lparams(dip(40), dip(5)) {
            below(secondLineTv)
            centerHorizontally()
        }
    }

    fun setColorViewVisible(visible: Boolean) {
        // This only ever shows the bar; passing false leaves it as it is.
        if (visible) colorView.visibility = View.VISIBLE
    }

    fun setViewThemeColor(themeColor: Int) {
        colorView.backgroundColor = themeColor
    }

    fun setTextSize(firstLine: Float, secondLine: Float) {
        firstLineFirstTv.textSize = firstLine
        firstLineSecondTv.textSize = firstLine
        secondLineTv.textSize = secondLine
    }

    fun setTextColor(firstLine: Int, secondLine: Int) {
        // The OR sets alpha to opaque: 0x3366cc becomes 0xff3366cc, and any alpha the caller
        // passed ends up as ff.
        firstLineFirstTv.textColor = 0xff000000.toInt() or firstLine
        firstLineSecondTv.textColor = 0xff000000.toInt() or firstLine
        secondLineTv.textColor = 0xff000000.toInt() or secondLine
    }


    /**
     * Split mode maps strs onto three views (two first-line, then second line), otherwise onto
     * two; more strings than that throw. Each call rebuilds tvList for the current mode.
     */
    fun setStrings(strs: Array<String>, isSplit: Boolean, isEnlarge: Boolean, themeColor: Int) {
        tvList.clear()
        if (isSplit) {
            tvList.add(firstLineFirstTv)
            tvList.add(firstLineSecondTv)
            tvList.add(secondLineTv)
        } else {
            tvList.add(firstLineFirstTv)
            tvList.add(secondLineTv)
        }
        // The loop runs over strs, not tvList, so views past the last string keep their old text;
        // in non-split mode a single string updates only firstLineFirstTv.
        for (i in 0..strs.lastIndex) {
            if (isEnlarge) {
                tvList.get(i).text = StringUtils.formatDigit(strs[i])
            } else {
                tvList.get(i).text = strs[i]
            }
            // This overwrites any color set earlier by setTextColor, but only on the views that
            // got text here.
            tvList.get(i).textColor = 0xff000000.toInt() or themeColor
        }
    }
}
