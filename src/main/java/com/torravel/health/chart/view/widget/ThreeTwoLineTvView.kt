/*
 * Lays out three TwoLineTextView children in one row and passes colours, text and visibility
 * settings down to them. Each child gets a width of 0 and a weight of 1, so the three share the
 * row's width equally.
 */
package com.torravel.health.chart.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class ThreeTwoLineTvView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var twoLineTvList = arrayListOf<TwoLineTextView>()

    constructor(context: Context) : this(context, null)

    init {
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        for (i in 0..2) {
            var twoLineTextView = TwoLineTextView(context)
            twoLineTvList.add(twoLineTextView)
            var layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            layoutParams.weight = 1f
            layoutParams.width = 0
            twoLineTextView.layoutParams = layoutParams
            addView(twoLineTextView)
        }
    }

    fun setColorViewVisible(boolean:Boolean){
        for (twoLineTextView in twoLineTvList) {
            twoLineTextView.setColorViewVisible(boolean)
        }
    }

    fun setViewColor(themeColor: Int) {

        // Derives three shades of themeColor: the first is fully opaque, because OR with black
        // forces alpha to 0xFF, and the other two keep the same RGB at alpha 0x99 and 0x4d. For
        // 0x00336699 this gives 0xFF336699, 0x99336699 and 0x4D336699.
        val colors = arrayOfNulls<Int>(3)
        colors[0] = Color.BLACK or themeColor
        colors[1] = Color.argb(0x99, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
        colors[2] = Color.argb(0x4d, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
        for (i in 0..2) {
            twoLineTvList[i].setViewThemeColor(colors[i]!!)
        }
    }

    fun setStrings(strArray: Array<Array<String>>, isSpilt: Boolean, isEnlarge: Boolean,themeColor: Int) {
        // Row i of strArray goes to child i, so strArray may hold at most three rows. With fewer
        // rows, the remaining children keep their current text.
        for (i in 0..strArray.lastIndex) {
            twoLineTvList[i].setStrings(strArray[i], isSpilt, isEnlarge,themeColor)
        }
    }

    fun setTextColor(firstLine:Int, secondLine:Int){
        for (i in 0..twoLineTvList.size-1){
            twoLineTvList[i].setTextColor(firstLine, secondLine)
        }
    }








}
