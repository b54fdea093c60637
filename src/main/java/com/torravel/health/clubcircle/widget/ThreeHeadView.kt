/*
 * Lays out a horizontal row of equal-width columns, each a black value text above a gray name
 * label. initNames rebuilds the columns from scratch and keeps the two text lists in step, one
 * entry per name. This lets initValues and textColor address a column by its position, so
 * initNames must run before either of them.
 */
package com.torravel.health.clubcircle.widget

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.extension.divider
import com.torravel.health.extension.viewId
import org.jetbrains.anko.*

class ThreeHeadView (context: Context) : _LinearLayout(context) {

    var valueTvs=ArrayList<TextView>()
    var nameTvs=ArrayList<TextView>()
    init {
        orientation=LinearLayout.HORIZONTAL
        minimumWidth=dip(160)
        divider(dip(1))
    }
    fun initNames (vararg names:String){
        // Clearing the views and both lists together keeps column index i pointing at the i-th
        // name.
        this.removeAllViewsInLayout()
        nameTvs.clear()
        valueTvs.clear()
        names.forEachIndexed { index, s ->
            relativeLayout {

                var valueTv=textView {
                    id= viewId()
                    textColor =Color.BLACK
                    textSize =16f

                }.lparams {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
                var nameTv =textView {
                    id= viewId()
                    textColor =Color.parseColor("#999999")
                    text =s
                    textSize =14f
                }.lparams {
                    addRule(RelativeLayout.BELOW, valueTv.id)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
                nameTvs.add(nameTv)
                valueTvs.add(valueTv)
            }.lparams(width=0) {
                weight=1f
            }
        }
    }

    fun initValues(vararg values:Int){
        // Values map to columns by position; more values than names throws
        // IndexOutOfBoundsException, and fewer values leave the later columns unchanged.
        values.forEachIndexed{ index, s ->
            valueTvs[index].text=s.toString()
        }
    }

    // Write-only: applies the color to every name and value text
    var textColor:Int
        get() = throw UnsupportedOperationException()
        set(value) {
            (0..nameTvs.lastIndex).forEach{
                // Indexes valueTvs over nameTvs' range, which relies on initNames adding to both
                // lists in pairs.
                nameTvs[it].textColor=value
                valueTvs[it].textColor=value
            }
        }
}
