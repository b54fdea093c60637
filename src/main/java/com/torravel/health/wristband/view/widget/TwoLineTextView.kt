/*
 * Builds a centered block of two text rows, each row a horizontal pair of text views, with thin
 * colour bars above and below that start hidden. setTextSize and setTextColor style whole rows.
 * setColorViewVisible and setViewThemeColor show and tint the bars. setStrings uses two split
 * flags to pick which of the four views receive the given strings, collecting them in tvList in
 * display order.
 */
package com.torravel.health.wristband.view.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.font6
import com.torravel.health.extension.horizontalLayout
import com.torravel.health.extension.viewId
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class TwoLineTextView(context: Context) : _RelativeLayout(context) {
    var topColorView: View
    lateinit var firstLineFirstTv: TextView
    lateinit var firstLineSecondTv: TextView
    lateinit var secondLineFirstTv: TextView
    lateinit var secondLineSecondTv: TextView
    var bottomColorView: View

    /**
     * Holds the views chosen by setStrings, indexed in step with its strs array.
     */
    var tvList = ArrayList<TextView>()

    init {
        // The top bar is 40x5dp and GONE until setColorViewVisible shows it, so by default the
        // first row sits at the top with no gap.
        topColorView = view {
            id = viewId()
            visibility = View.GONE
        }.lparams(dip(40), dip(5)) {
            centerHorizontally()
        }

        // Row one is anchored below the top bar, so it moves up whenever the bar is gone.
        val firstRly = horizontalLayout {
            id = viewId()
            firstLineFirstTv = textView {
                id = viewId()
                font6()
            }.apply { gravity = Gravity.CENTER_HORIZONTAL }

            firstLineSecondTv = textView {
                id = viewId()
                font6()
            }.apply { gravity = Gravity.CENTER_HORIZONTAL }

        }.lparams {
            below(topColorView)
            centerHorizontally()
        }

        // Row two stacks under row one with a 5dp gap.
        val secondRly = horizontalLayout {
            id = viewId()
            secondLineFirstTv = textView {
                id = viewId()
                font6()
            }.apply { gravity = Gravity.CENTER_HORIZONTAL }

            secondLineSecondTv = textView {
                id = viewId()
                font6()
            }.apply { gravity = Gravity.CENTER_HORIZONTAL }

        }.lparams {
            below(firstRly)
            topMargin = dip(5)
            centerHorizontally()
        }

        // The bottom bar gets no id because nothing is positioned relative to it.
        bottomColorView = view { visibility = View.GONE }.lparams(dip(40), dip(5)) {
            below(secondRly)
            centerHorizontally()
        }

    }

    fun setColorViewVisible(topVisible: Boolean, bottomVisible: Boolean) {
        topColorView.visibility = if (topVisible) View.VISIBLE else View.GONE
        bottomColorView.visibility = if (bottomVisible) View.VISIBLE else View.GONE
    }

    fun setViewThemeColor(themeColor: Int) {
        topColorView.backgroundColor = themeColor
        bottomColorView.backgroundColor = themeColor
    }

    /**
     * Both views of a row share one size, so a split value and its second part stay matched.
     */
    fun setTextSize(firstLine: Float, secondLine: Float) {
        firstLineFirstTv.textSize = firstLine
        firstLineSecondTv.textSize = firstLine
        secondLineFirstTv.textSize = secondLine
        secondLineSecondTv.textSize = secondLine
    }

    fun setTextColor(firstLine: Int, secondLine: Int) {
        firstLineFirstTv.textColor = firstLine
        firstLineSecondTv.textColor = firstLine
        secondLineFirstTv.textColor = secondLine
        secondLineSecondTv.textColor = secondLine
    }

    /**
     * @param isFirstLineSplit 第一行文字是否拆分出小数单位来
     * @param isSecondLineSplit 第二行文字是否拆分出小数单位来
     * @param isEnlarge 是否对拆分出的小数点后的数字进行放大显示
     * */
    fun setStrings(strs: Array<String>, isFirstLineSplit: Boolean, isSecondLineSplit: Boolean, isEnlarge: Boolean, themeColor: Int) {
        // Each split line contributes both of its views and an unsplit line only its first. For
        // example, splitting only line one yields firstLineFirst, firstLineSecond and
        // secondLineFirst, so strs may hold at most three entries before tvList indexing fails.
        if (isFirstLineSplit && !isSecondLineSplit) {
            tvList.add(firstLineFirstTv)
            tvList.add(firstLineSecondTv)
            tvList.add(secondLineFirstTv)
        } else if (isFirstLineSplit && isSecondLineSplit) {
            tvList.add(firstLineFirstTv)
            tvList.add(firstLineSecondTv)
            tvList.add(secondLineFirstTv)
            tvList.add(secondLineSecondTv)
        } else if (!isFirstLineSplit && isSecondLineSplit) {
            tvList.add(firstLineFirstTv)
            tvList.add(secondLineFirstTv)
            tvList.add(secondLineSecondTv)
        } else {
            tvList.add(firstLineFirstTv)
            tvList.add(secondLineFirstTv)
        }

        // With both lines split, all four entries go through StringUtils.formatDigit at base size
        // 11f with black and factor 1.8f.
        if (isEnlarge) {
            for (i in strs.indices) {
                if (isFirstLineSplit && isSecondLineSplit) {
                    tvList[i].textSize = 11f
                    tvList[i].text = StringUtils.formatDigit(strs[i], Color.BLACK, 1.8f)
                } else if (isFirstLineSplit && (i == 0 || i == 1)) {
                    tvList[i].textSize = 11f
                    tvList[i].text = StringUtils.formatDigit(strs[i], Color.BLACK, 1.8f)
                } else if (isSecondLineSplit && (i == 1 || i == 2)) {
                    tvList[i].textSize = 11f
                    tvList[i].text = StringUtils.formatDigit(strs[i], Color.BLACK, 1.8f)
                } else {
                    tvList[i].textSize = 13f
                    tvList[i].text = strs[i]
                }
                // themeColor replaces any colour set earlier through setTextColor.
                tvList[i].textColor = themeColor
            }
        }
    }
}
