/*
 * Lays out three TwoLineTextView children side by side in equal-width columns and passes color,
 * visibility and text settings on to them. The constructor creates the three children and stores
 * them in twoLineTvList. Each setter then works through that list by position, so column 0 is the
 * leftmost.
 */
package com.torravel.health.wristband.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class ThreeTwoLineTvView : LinearLayout {
    /**
     * Holds the children in the order they were added, which is left to right.
     */
    var twoLineTvList: ArrayList<TwoLineTextView> = arrayListOf()

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        orientation = LinearLayout.HORIZONTAL


        for (i in 0..2) {
            val twoLineTv = TwoLineTextView(context)
            twoLineTvList.add(twoLineTv)
            // Width 0 with weight 1 on each child splits the row's width equally among the three
            // columns.
            twoLineTv.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                gravity = Gravity.CENTER_VERTICAL
                weight = 1f
                width = 0
            }
            addView(twoLineTv)
        }
    }

    /**
     * Delegates with no attributes, so the same three columns are built.
     */
    constructor(context: Context) : this(context, null)

    fun setColorViewVisible(topVisible: Boolean, bottomVisible: Boolean) {
        for (twoLineTextView in twoLineTvList) {
            twoLineTextView.setColorViewVisible(topVisible, bottomVisible)
        }
    }

    fun setViewColor(themeColor: Int) {
        val viewColorList = arrayOfNulls<Int>(3)
        // Keeps the theme's RGB and swaps its alpha: column 0 is opaque (0xFF), column 1 uses 0x99
        // (153/255, about 60%) and column 2 uses 0x4D (77/255, about 30%).
        viewColorList[0] = Color.argb(0xFF, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
        viewColorList[1] = Color.argb(0x99, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))
        viewColorList[2] = Color.argb(0x4D, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor))

        for (i in 0..2) {
            twoLineTvList[i].setViewThemeColor(viewColorList[i]!!)
        }
    }

    fun setStrings(strArray: Array<Array<String>>, isFirstLineSpilt: Boolean, isSecondLineSpilt: Boolean, isEnlarge: Boolean, themeColor: Int) {
        // Only as many columns are filled as strArray has rows. A row past the third has no
        // matching child, so callers pass at most three.
        for (i in strArray.indices) {
            twoLineTvList[i].setStrings(strArray[i], isFirstLineSpilt, isSecondLineSpilt, isEnlarge, themeColor)
        }
    }

    fun setTextColor(firstLine: Int, secondLine: Int) {
        for (i in twoLineTvList.indices) {
            twoLineTvList[i].setTextColor(firstLine, secondLine)
        }
    }
}
