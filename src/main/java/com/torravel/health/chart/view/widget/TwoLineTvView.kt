/*
 * Builds a centered two-line text block with an optional color bar beneath it, using Anko's view
 * factories. The first line is a linear layout holding two 16 sp white text views, the second line
 * is a 14 sp white text view, and the bar is a 40 by 5 dip view that starts hidden. bindTexts
 * writes an array of strings into these views, and its date flag decides which views receive text.
 */
package com.torravel.health.chart.view.widget

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.linearLayoutFactory
import com.torravel.health.domain.format.text.StringUtils
import org.jetbrains.anko.`$$Anko$Factories$Sdk15View`
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textColor

class TwoLineTvView(context: Context) : _RelativeLayout(context) {
    lateinit var firstLineFirstTv: TextView
    lateinit var firstLineSecondTv: TextView
    var secondLineTv: TextView
    var colorView: View
    var tvList = arrayListOf<TextView>()

    init {
        val linearLayout = linearLayoutFactory(AnkoInternals.getContext(this))
        linearLayout.id = CommonUtils.generateViewId()

        val firstTextView = `$$Anko$Factories$Sdk15View`.TEXT_VIEW(AnkoInternals.getContext(linearLayout))
        firstTextView.id = CommonUtils.generateViewId()
        firstTextView.textSize = 16f
        firstTextView.textColor = 0xffffffff.toInt()
        AnkoInternals.addView(linearLayout, firstTextView)
        firstLineFirstTv = firstTextView

        val secondTextView = `$$Anko$Factories$Sdk15View`.TEXT_VIEW(AnkoInternals.getContext(linearLayout))
        secondTextView.id = CommonUtils.generateViewId()
        secondTextView.textSize = 16f
        secondTextView.textColor = 0xffffffff.toInt()
        AnkoInternals.addView(linearLayout, secondTextView)
        firstLineSecondTv = secondTextView

        AnkoInternals.addView(this, linearLayout)
        // Centers the first-line block horizontally; the second line is placed below it through
        // the linear layout's generated id.
        linearLayout.lparams {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        val secondLineTextView = `$$Anko$Factories$Sdk15View`.TEXT_VIEW(AnkoInternals.getContext(this))
        secondLineTextView.id = CommonUtils.generateViewId()
        secondLineTextView.textSize = 14f
        secondLineTextView.textColor = 0xffffffff.toInt()
        AnkoInternals.addView(this, secondLineTextView)
        // Anko's lparams returns the view itself, so secondLineTv holds the text view; its id is
        // set before this point so the color bar can be placed below it.
        secondLineTv = secondLineTextView.lparams {
            addRule(RelativeLayout.BELOW, linearLayout.id)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        val colorBar = `$$Anko$Factories$Sdk15View`.VIEW(AnkoInternals.getContext(this))
        colorBar.visibility = View.GONE
        AnkoInternals.addView(this, colorBar)
        colorView = colorBar.lparams(getContext().dip(40), getContext().dip(5)) {
            addRule(RelativeLayout.BELOW, secondLineTv.id)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
    }

    //是否显示颜色条
    fun setColorViewVisible(isVisible: Boolean) {
        // Passing false leaves the current visibility unchanged, so once the bar is shown it stays
        // visible.
        if (isVisible) {
            colorView.visibility = View.VISIBLE
        }
    }

    //设置颜色
    fun setViewThemeColor(useColor: Int) {
        colorView.backgroundColor = useColor
    }

    fun bindTexts(strs: Array<String>, isShowDate: Boolean, ifLastNum: Boolean, viewColor: Int) {
        // tvList is rebuilt on every call, so the current date mode decides which
        // views indices 0-2 map to.
        tvList.clear()
        if (isShowDate) {
            // With the date shown, strs[0] and strs[1] fill the first line and strs[2] fills the
            // second line.
            tvList.add(firstLineFirstTv)
            tvList.add(firstLineSecondTv)
            tvList.add(secondLineTv)
        } else {
            // Without the date, strs[1] goes to the second line and firstLineSecondTv keeps
            // whatever text it had before.
            tvList.add(firstLineFirstTv)
            tvList.add(secondLineTv)
        }

        // More than three strings with the date shown, or more than two without
        // it, throws IndexOutOfBounds.
        0.rangeTo(strs.lastIndex).forEach {
            if (ifLastNum) {
                tvList[it].text = StringUtils.highlightLeadingNumber(strs[it])
            } else {
                tvList[it].text = strs[it]
            }
            // Forces full opacity and keeps the RGB part, so 0x336699 becomes 0xFF336699.
            tvList[it].textColor = viewColor or 0xff000000.toInt()
        }
    }
}
