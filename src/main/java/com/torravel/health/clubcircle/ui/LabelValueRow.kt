/*
 * Lays out a horizontal row of equal-width cells, each with a caption followed on its right by a
 * bold number, both vertically centred. setLabels rebuilds the cells and two parallel TextView
 * lists, which setValues and textColor then index by position.
 */
package com.torravel.health.clubcircle.ui

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.health.extension.newViewId
import org.jetbrains.anko.*

class LabelValueRow(ctx: Context) : _LinearLayout(ctx) {

    var valueTvs = arrayListOf<TextView>()
    var nameTvs = arrayListOf<TextView>()

    init {
        orientation = LinearLayout.HORIZONTAL
        minimumWidth = dip(140)
    }

    fun setLabels(vararg labels: String) = with(this) {
        // Views and both lists are reset together so index i of each list stays the same cell
        // after labels change.
        removeAllViewsInLayout()
        nameTvs.clear()
        valueTvs.clear()
        for (i in 0..labels.lastIndex) {
            val item = relativeLayout {
                val nameTv = textView {
                    id = newViewId()
                    text = labels[i]
                    textSize = 16f
                }.lparams {
                    centerVertically()
                    marginStart = dip(5)
                }
                val valueTv = textView {
                    id = newViewId()
                    textSize = 16f
                    // Fake bold thickens the drawn glyphs without needing a bold typeface.
                    paint.isFakeBoldText = true
                }.lparams {
                    centerVertically()
                    marginStart = dip(10)
                    rightOf(nameTv)
                }
                nameTvs.add(nameTv)
                valueTvs.add(valueTv)
            }
            // Applied after the builder block returns, giving each cell zero width and weight 1
            // so, for example, two labels each take half the row.
            item.lparams {
                width = 0
                weight = 1f
            }
        }
    }

    fun setValues(vararg values: Int) = with(this) {
        // Each value lands in the cell at the same position, so there must be no more values than
        // labels; with fewer, the later cells keep their old text.
        for (i in 0..values.lastIndex) valueTvs[i].text = values[i].toString()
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
}
