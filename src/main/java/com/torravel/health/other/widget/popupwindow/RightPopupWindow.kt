/*
 * Builds a popup that lists names with icons in a vertical RecyclerView and reports which row was
 * tapped before it closes. The constructor builds the layout and sets it as the content view.
 * initData must be called afterwards to attach the adapter and dividers, because the list is empty
 * until then. The imageRes and names arrays are read side by side by index. Rows are gray, except
 * the row at curIndex when showThemeColor is true.
 */
package com.torravel.health.other.widget.popupwindow

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.base.adapter.ListAdapter
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.widget.recyclerview.layoutmanager.ExtendLinearLayoutManager
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

class RightPopupWindow(context: Context,val imageRes: Array<Int>,val names: Array<String>,val showThemeColor: Boolean = true) : TipPopupWindow() {
     lateinit var recycleView: RecyclerView
    var onIndexClickListener: ((Int) -> Unit)? = null

    init {
        // The inner with builds the layout from context, and the outer with calls setContentView
        // on the resulting RelativeLayout. So the popup's root view is the layout, not the
        // RecyclerView.
        with(with(context) {
            relativeLayout {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                recycleView = recyclerView {
                    overScrollMode = View.OVER_SCROLL_NEVER
                    layoutManager = ExtendLinearLayoutManager(context).itemSpace(dip(1))
                }.lparams(width = wrapContent, height = wrapContent) {
                    centerHorizontally()
                }
            }
        }) {
            setContentView(this)
        }
    }

    /**
     * themeColor defaults to opaque black. curIndex picks the highlighted row, and an index with
     * no row highlights nothing.
     */
    fun initData(themeColor: Int = 0xff000000.toInt(),curIndex: Int = 0) {
        val adapter = ListAdapter(names.toList(), {
            object : HolderConverter<String>() {
                lateinit var tv: TextView
                override fun createView(context: Context): RelativeLayout {
                    return with(context) {
                        relativeLayout {
                            layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                            gravity = Gravity.CENTER_HORIZONTAL
                            tv = textView {
                                textColor = 0xFF999999.toInt()
                                textSize = 14f
                                gravity = Gravity.CENTER
                                minWidth = dip(120)
                                horizontalPadding = dip(10)
                                topPadding = dip(5)
                                bottomPadding = dip(5)
                                singleLine = true
                                compoundDrawablePadding = dip(5)
                            }.lparams(width = wrapContent, height = dip(30)) {
                                centerHorizontally()
                            }
                        }
                    }

                }

                override fun initData(data: String, index: Int) {
                    tv.text = data
                    // A new bitmap is decoded on every bind. imageRes must hold at least as many
                    // entries as names, or this index throws ArrayIndexOutOfBoundsException.
                    val bmp = BitmapFactory.decodeResource(context.resources, imageRes[index])
                    val dst = if (curIndex == index&&showThemeColor) {
                        // The OR sets the alpha byte to full for the text only. For example,
                        // 0x3366CC becomes 0xFF3366CC, while the icon is given themeColor
                        // unchanged.
                        tv.textColor = themeColor or 0xff000000.toInt()
                         ImageUtils.replaceColorPix(themeColor,bmp)
                    }else{
                        // Rows reset to gray explicitly, so a recycled view that last held the
                        // highlighted row does not keep its color.
                        tv.textColor = 0xFF999999.toInt()
                        ImageUtils.replaceColorPix(0xFF999999.toInt(),bmp)
                    }
                    tv.setCompoundDrawablesWithIntrinsicBounds(BitmapDrawable(context.resources, dst), null, null, null)
                }

                override fun onClick(data: String, index: Int) {
                    // The listener receives the row index before the popup is dismissed. With no
                    // listener set, a tap only closes the popup.
                    onIndexClickListener?.invoke(index)
                    dismiss()
                }
            }
        })
        recycleView.adapter = adapter
        recycleView.addItemDecoration(adapter.LinearDivider { data, position, view, parent ->
            // no divider after the last item
            if (position != names.lastIndex) {
                AmazingAdapter.Divider(recycleView.dip(1), recycleView.dip(10), recycleView.dip(10), 0x7DDFDFDF)
            } else AmazingAdapter.EMPTY_DIVIDER
        })
    }


}
