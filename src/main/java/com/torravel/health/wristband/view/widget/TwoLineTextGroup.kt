/*
 * Lays out three WristItemGroupView children side by side at equal widths and forwards state,
 * colour and text to each. setViewColor derives three alpha levels from one colour, one per child,
 * and bindTexts gives each child its own string array.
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

class TwoLineTextGroup : LinearLayout {

    /**
     * The constructor fills this with three views; the setters index 0..2.
     */
    var twoLineTvList = ArrayList<WristItemGroupView>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        orientation = LinearLayout.HORIZONTAL
        for (i in 0..2) {
            val twoLineTv = WristItemGroupView(context)
            twoLineTvList.add(twoLineTv)
            // Zero width with weight 1 gives each child a third of the row.
            val lp = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                gravity = Gravity.CENTER_VERTICAL
                weight = 1f
                width = 0
            }
            twoLineTv.layoutParams = lp
            addView(twoLineTv)
        }
    }

    fun setLineStates(status: Boolean, fromHN: Boolean) {
        twoLineTvList. forEach {
            it.setColorViewsVisible(status, fromHN)
         }
     }

    fun setViewColor( color: Int) {
        // Child 0 gets the colour fully opaque, child 1 alpha 153 and child 2 alpha 77; e.g.
        // 0x336699 becomes 0xFF336699, 0x99336699 and 0x4D336699.
        val colors = arrayOf(color or (255 shl 24), Color.argb(153, Color.red(color), Color.green(color), Color.blue(color)), Color.argb(77, Color.red(color), Color.green(color), Color.blue(color)) )
        for (i in 0..2) { twoLineTvList[i].setViewThemeColor(colors[i]) }
     }

    // 绑定文案
    fun bindTexts(strArray: Array<Array<String?>>, edit: Boolean, isLeft: Boolean, fromHN: Boolean, index: Int) {
        // The loop follows strArray rather than the children, so fewer than three rows leave the
        // rest unchanged and more than three throw IndexOutOfBoundsException.
        for (i in 0..strArray.lastIndex) { twoLineTvList[i].bindLines(strArray[i], edit, isLeft, fromHN, index) }
     }
}
