package com.torravel.health.chart.view.widget

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.di.CommonUtils
import com.torravel.health.di.ViewFactories
import com.torravel.health.domain.format.text.StringUtils
import org.a.a.ah
import org.a.a.q
import org.a.a.v

class TwoLineTvView(context: Context) : ah(context) {
    lateinit var firstLineFirstTv: TextView
    lateinit var firstLineSecondTv: TextView
    var secondLineTv: TextView
    var colorView: View
    var tvList = arrayListOf<TextView>()

    init {
        val linearLayout = ViewFactories.linearLayoutFactory()(org.a.a.a.a_2.a.a(this))
        // The generated ids are required because the BELOW rules further down refer to them.
        linearLayout.id = CommonUtils.generateViewId()

        val firstTextView = org.a.a.b_2.a_5.h()(org.a.a.a.a_2.a.a(linearLayout))
        firstTextView.id = CommonUtils.generateViewId()
        firstTextView.textSize = 16f
        v.a(firstTextView, 0xffffffff.toInt())
        org.a.a.a.a_2.a.a(linearLayout, firstTextView)
        firstLineFirstTv = firstTextView

        val secondTextView = org.a.a.b_2.a_5.h()(org.a.a.a.a_2.a.a(linearLayout))
        secondTextView.id = CommonUtils.generateViewId()
        secondTextView.textSize = 16f
        v.a(secondTextView, 0xffffffff.toInt())
        org.a.a.a.a_2.a.a(linearLayout, secondTextView)
        firstLineSecondTv = secondTextView

        org.a.a.a.a_2.a.a(this, linearLayout)
        linearLayout.a {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        val secondLineTextView = org.a.a.b_2.a_5.h()(org.a.a.a.a_2.a.a(this))
        secondLineTextView.id = CommonUtils.generateViewId()
        secondLineTextView.textSize = 14f
        v.a(secondLineTextView, 0xffffffff.toInt())
        org.a.a.a.a_2.a.a(this, secondLineTextView)
        secondLineTv = secondLineTextView.a {
            addRule(RelativeLayout.BELOW, linearLayout.id)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        val colorBar = org.a.a.b_2.a_5.a()(org.a.a.a.a_2.a.a(this))
        // The bar starts hidden and is shown only through setColorViewVisible(true).
        colorBar.visibility = View.GONE
        org.a.a.a.a_2.a.a(this, colorBar)
        colorView = colorBar.a(q.a(getContext(), 40), q.a(getContext(), 5)) {
            addRule(RelativeLayout.BELOW, secondLineTv.id)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
    }

    //是否显示颜色条
    fun setColorViewVisible(isVisible: Boolean) {
        // Passing false leaves the current visibility unchanged; nothing here hides the bar again.
        if (isVisible) {
            colorView.visibility = View.VISIBLE
        }
    }

    //设置颜色
    fun setViewThemeColor(useColor: Int) {
        v.a(colorView, useColor)
    }

    fun bindTexts(strs: Array<String>, isShowDate: Boolean, ifLastNum: Boolean, viewColor: Int) {
        // tvList is appended to on every call and never cleared, so the first call fixes which
        // views indices 0-2 map to.
        if (isShowDate) {
            tvList.add(firstLineFirstTv)
            tvList.add(firstLineSecondTv)
            tvList.add(secondLineTv)
        } else {
            tvList.add(firstLineFirstTv)
            tvList.add(secondLineTv)
        }

        // On the first call, more than three strings with the date shown, or more than two without
        // it, throws IndexOutOfBounds.
        0.rangeTo(strs.lastIndex).forEach {
            if (ifLastNum) {
                tvList[it].text = StringUtils.highlightLeadingNumber(strs[it])
            } else {
                tvList[it].text = strs[it]
            }
            // The text color keeps viewColor's RGB but is forced fully opaque.
            v.a(tvList[it], viewColor or 0xff000000.toInt())
        }
    }
}
