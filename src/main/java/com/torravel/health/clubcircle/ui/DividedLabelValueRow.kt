/*
 * Builds a horizontal row of equal-width cells, each showing a large black number above a smaller
 * grey caption. setLabels rebuilds the cells and records each cell's two TextViews in parallel
 * lists; setValues then fills the numbers by position, and textColor recolours every cell.
 */
package com.torravel.health.clubcircle.ui

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.health.extension.newViewId
import com.torravel.health.extension.setDividers
import org.jetbrains.anko.*

public class DividedLabelValueRow(ctx: Context) : _LinearLayout(ctx) {

    // Kept parallel with valueTvs, so index i in both lists is the i-th cell; the textColor setter
    // relies on this when it walks nameTvs' indices into valueTvs.
    var nameTvs = arrayListOf<TextView>()
    var valueTvs = arrayListOf<TextView>()

    init {
        orientation = LinearLayout.HORIZONTAL
        minimumWidth = dip(160)
        setDividers(dip(1))
    }

    public fun setLabels(vararg labels: String) = with(this) {
        // Clearing the views and both lists together keeps them in step when labels are set again;
        // calling with no labels leaves an empty row.
        removeAllViewsInLayout()
        nameTvs.clear()
        valueTvs.clear()
        for (i in 0..labels.lastIndex) {
            val item = relativeLayout {
                val valueTv = textView {
                    id = newViewId()
                    textSize = 16f
                    textColor = Color.BLACK
                }.lparams {
                    centerHorizontally()
                }
                val nameTv = textView {
                    id = newViewId()
                    text = labels[i]
                    textColor = Color.parseColor("#999999")
                    textSize = 14f
                }.lparams {
                    below(valueTv)
                    centerHorizontally()
                }
                nameTvs.add(nameTv)
                valueTvs.add(valueTv)
            }.lparams {
                // Zero width with weight 1 splits the row equally, so three labels each get a
                // third.
                width = 0
                weight = 1f
            }
        }
    }

    // Write-only: applies the colour to every name and value label
    var textColor: Int
        get() {
            throw UnsupportedOperationException()
        }
        set(color: Int) {
            for (i in 0..nameTvs.lastIndex) {
                nameTvs[i].textColor = color
                valueTvs[i].textColor = color
            }
        }

    public fun setValues(vararg values: Int) = with(this) {
        // Values fill cells left to right and must not outnumber the labels from the last
        // setLabels call; passing fewer leaves the remaining cells unchanged.
        for (i in 0..values.lastIndex) valueTvs[i].text = values[i].toString()
    }
}
