/*
 * Builds a horizontal row of equal-width cells, each holding a name label followed by a bold value
 * label. initNames must run first, because it rebuilds the cells and both label lists. initValues
 * then fills the values by position, and the textColor setter recolors whatever labels currently
 * exist.
 */
package com.torravel.health.clubcircle.widget

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.torravel.health.extension.viewId

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

public class HorizontalThreeHeadView(ctx: Context) : _LinearLayout(ctx) {
    /**
     * Parallel lists: index i in each list belongs to the same cell, and initNames keeps them the
     * same length.
     */
    var valueTvs = ArrayList<TextView>()
    var nameTvs = ArrayList<TextView>()

    // Write-only: applies the color to every name and value label
    var textColor: Int
        get() = throw UnsupportedOperationException()
        set(value) {
            if (nameTvs.isNotEmpty()) {
                for (i in 0..nameTvs.lastIndex) {
                    nameTvs[i].textColor = value
                    valueTvs[i].textColor = value
                }
            }
        }

    init {
        orientation = LinearLayout.HORIZONTAL
        minimumWidth = dip(140)
    }

    public fun initNames(vararg names: String) {
        // Clears the old cells and both lists, so repeated calls replace the cells instead of
        // appending; with no names, the row ends empty.
        removeAllViewsInLayout()
        nameTvs.clear()
        valueTvs.clear()
        if (names.isNotEmpty()) {
            for (i in 0..names.lastIndex) {
                relativeLayout {
                    val nameTv = textView {
                        id = viewId()
                        text = names[i]
                        textSize = 16f
                    }.lparams {
                        centerVertically()
                        marginStart = dip(5)
                    }
                    val valueTv = textView {
                        textSize = 16f
                        id = viewId()
                        paint.isFakeBoldText = true
                    }.lparams {
                        centerVertically()
                        marginStart = dip(10)
                        // Anchors the value to the right of its name, which is why both labels get
                        // generated ids.
                        rightOf(nameTv.id)
                    }
                    nameTvs.add(nameTv)
                    valueTvs.add(valueTv)
                }.lparams(width = 0) {
                    weight = 1f
                }
            }
        }
    }

    public fun initValues(vararg values: Int) {
        if (values.isNotEmpty()) {
            // Values map to cells by index, so there must be no more values than names from the
            // last initNames; cells without a value keep their earlier text.
            for (i in 0..values.lastIndex) {
                valueTvs[i].text = values[i].toString()
            }
        }
    }
}
