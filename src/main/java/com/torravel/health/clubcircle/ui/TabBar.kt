/*
 * Shows a full-width row of icon-over-caption tabs: the selected tab is tinted with themeColor,
 * and the rest use colorGray. populateTabs builds one weighted cell per entry of imageResAndName
 * and stores its views in tabs, and refreshTabColors recolours them from clickIndex. Tapping an
 * unselected tab updates clickIndex, recolours, then notifies onTabClickListener, while selectTab
 * changes the selection and recolours without notifying.
 */
package com.torravel.health.clubcircle.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.base.drawable.CustomDrawable
import com.torravel.health.extension.colorGray
import com.torravel.health.extension.colorPale
import com.torravel.health.extension.newViewId
import com.torravel.health.extension.setDividers
import org.jetbrains.anko.*

public class TabBar(context: Context, attrs: AttributeSet?) : _LinearLayout(context) {

    var themeColor = 0
    var onTabClickListener: ((index: Int) -> Unit)? = null

    fun selectTab(index: Int) {
        clickIndex = index
        refreshTabColors()
    }

    // Runs after every property initializer and the init block, so tabs and clickIndex already
    // exist when populateTabs runs; built through the primary constructor alone, the bar shows no
    // tabs until imageResAndName is set and populateTabs is called.
    constructor(context: Context, imageResAndName: List<Pair<Int, String>>, themeColor: Int) : this(context, null) {
        this.imageResAndName = imageResAndName
        this.themeColor = themeColor
        populateTabs()
    }

    fun populateTabs() {
        tabs.clear()
        imageResAndName.forEachIndexed { index, pair ->
            val tab = relativeLayout {
                val icon = imageView {
                    id = newViewId()
                    imageResource = pair.first
                }.lparams {
                    centerHorizontally()
                }
                val label = textView {
                    textSize = 12f
                    text = pair.second
                }.lparams {
                    centerHorizontally()
                    below(icon)
                }
                tabs.add(TabObject(icon, label))
                onClick {
                    // With clickIndex 0, tapping tab 2 selects and recolours it and invokes the
                    // listener with 2; tapping tab 2 again does nothing.
                    if (clickIndex != index) {
                        clickIndex = index
                        refreshTabColors()
                        onTabClickListener?.invoke(index)
                    }
                }
            }.lparams {
                width = 0
                weight = 1f
            }
        }
        refreshTabColors()
    }

    fun refreshTabColors() {
        tabs.forEachIndexed { index, (icon, label) ->
            if (index == clickIndex) {
                // MULTIPLY scales the icon's pixels by the colour, so white areas take the tint
                // fully and transparent areas stay transparent.
                icon.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY)
                label.textColor = themeColor
            } else {
                icon.setColorFilter(context.colorGray, PorterDuff.Mode.MULTIPLY)
                label.textColor = context.colorGray
            }
        }
    }

    // Starts at 0, so the first tab is drawn as selected once the tabs are populated.
    var clickIndex = 0

    var imageResAndName: List<Pair<Int, String>> = emptyList()

    val tabs = arrayListOf<TabObject>()

    init {
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        padding = dip(3)
        // The drawing lambda fills the bar white, then draws a colorPale strip 1dp tall across its
        // top edge.
        background = CustomDrawable { paint, canvas, width, _ ->
            paint.color = context.colorPale
            canvas.drawColor(Color.WHITE)
            canvas.drawRect(0f, 0f, width.toFloat(), dip(1).toFloat(), paint)
        }
        setDividers(dip(1), context.colorPale, dip(5))
    }

    // Destructured as (icon, label) in refreshTabColors through its generated component functions.
    data class TabObject(val iv: ImageView, val tv: TextView)
}
