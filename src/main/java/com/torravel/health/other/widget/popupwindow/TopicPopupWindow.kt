/*
 * Shows a popup list of topic names, each row with an optional icon, and passes the tapped row's
 * name to a listener before closing. The init block builds a padded layout around a RecyclerView
 * and makes it the window content. initData then attaches an adapter and a divider decoration to
 * that list, so it needs recycleView to be assigned first. The row whose name equals defaultItem
 * is drawn in an opaque themeColor, and every other row is drawn in black.
 */
package com.torravel.health.other.widget.popupwindow

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.extension.font
import com.torravel.health.extension.getTitleColor
import com.torravel.health.extension.viewId
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView

class TopicPopupWindow(context: Context, val themeColor: Int, val items: List<Pair<Int, String>>, var defaultItem: String = "") : TipWindow() {
    /**
     * Renaming the generated setter keeps it from having the same JVM signature as the explicit
     * setOnIndexClickListener function below.
     */
    @set:JvmName("assignOnIndexClickListener")
    var onIndexClickListener: ((index: String) -> Unit)? = null

    /**
     * The listener receives the tapped item's text, not its position.
     */
    fun setOnIndexClickListener(listener: (index: String) -> Unit) {
        onIndexClickListener = listener
    }
    lateinit var recycleView: RecyclerView

    /**
     * Each name is paired with icon 0, and initData hides the image for a 0 icon.
     */
    constructor(context: Context, themeColor: Int, defaultItem: String, itemNames: List<String>) : this(context, themeColor, itemNames.map { 0 to it }, defaultItem)

    constructor(context: Context, themeColor: Int, itemNames: List<String>) : this(context, themeColor, itemNames.map { 0 to it })


    init {
        context.relativeLayout {

            layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent)
            horizontalPadding = dip(15)
            recycleView = recyclerView {
                overScrollMode = View.OVER_SCROLL_NEVER
                layoutManager = ExtendLinearLayoutManager(context).itemSpace(dip(1))
            }

        }.apply { setContentView(this) }
        initData()
    }

    fun initData() {
        // The adapter gets its own copy of items, but the divider check below still reads
        // items.lastIndex, so the two must have the same size.
        val adapter = ListAdapter(items.toList()) {
            object : HolderConverter<Pair<Int, String>>() {
                lateinit var tv: TextView
                lateinit var iv: ImageView

                override fun initData(data: Pair<Int, String>, index: Int) {
                    tv.text = data.second
                    // Rows are matched to defaultItem by text, so every row whose name equals it
                    // is highlighted.
                    if (defaultItem == data.second) {
                        // OR-ing in 0xff000000 forces full alpha, so a themeColor of 0x00336699 is
                        // drawn as 0xff336699.
                        tv.setTextColor(themeColor or 0xff000000.toInt())
                    } else {
                        tv.setTextColor(0xff000000.toInt())
                    }
                    // A nonzero first value is used as an image resource id, and a zero value
                    // collapses the icon with GONE so it takes no space.
                    if (data.first != 0) {
                        iv.visibility = View.VISIBLE
                        iv.imageResource = data.first
                    } else {
                        iv.visibility = View.GONE
                    }
                }

                override fun createView(context: Context): LinearLayout {
                    val layout =  context.linearLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        verticalPadding = dip(5)
                        layoutParams = RecyclerView.LayoutParams(wrapContent, wrapContent)

                        // Each row is at least 100dp wide, so short names still give a usable
                        // touch target.
                        minimumWidth = dip(100)

                        iv = imageView {
                            id = viewId() }.lparams {
                            marginStart = dip(10)
                        }
                        tv = textView {
                            id = viewId()
                            font(14f, getTitleColor(context))
                            singleLine = true
                        }.lparams {
                            marginStart = dip(10)
                            marginEnd = dip(10)
                        }
                    }
                    return layout
                }

                /**
                 * The listener is called before dismiss(), so it runs while the popup is still
                 * showing.
                 */
                override fun onClick(data: Pair<Int, String>, index: Int) {
                    onIndexClickListener?.invoke(data.second)
                    dismiss()
                }
            }
        }
        recycleView.adapter = adapter

        // No divider below the last item
        recycleView.addItemDecoration(adapter.LinearDivider { any, position, view, recyclerView ->
            if (position == items.lastIndex) {
                AmazingAdapter.EMPTY_DIVIDER
            } else {
                // Every row except the last gets a 1dp divider, measured in the RecyclerView's
                // density.
                AmazingAdapter.Divider(recycleView.dip(1), 0, 0, 0x7ddfdfdf)
            }
        })
    }

    /**
     * This overload shows the popup as a drop-down below the anchor by default.
     */
    fun show(anchor: View) {
        this.show(anchor, true)
    }

    fun show(anchor: View, asDropDown: Boolean) {
        this.show(anchor, -1, asDropDown)
    }
}
