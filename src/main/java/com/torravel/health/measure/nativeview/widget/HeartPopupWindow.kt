/*
 * Popup built on TipWindow whose content is a padded relative layout holding one white single-line
 * text view, with a row converter defined for a list of (Int, String) items. The secondary
 * constructors turn plain names into pairs with 0 as the Int. Each row shows the pair's text: the
 * text equal to defaultItem is drawn in opaque themeColor and the others in white. Clicking a row
 * dismisses the popup and hands its text to onIndexClickListener. show(anchor) passes asDropDown
 * true to the two-argument form, which calls the inherited show with -1.
 */
package com.torravel.health.measure.nativeview.widget

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.font
import com.torravel.health.extension.getTitleColor
import com.torravel.health.extension.viewId
import com.torravel.health.other.widget.popupwindow.TipWindow

import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * Each item pairs an Int with its display text, and rows show and compare only the String.
 */
class HeartPopupWindow(context: Context, val themeColor: Int, val items: List<Pair<Int, String>>, var defaultItem: String = "") : TipWindow() {

    var onIndexClickListener: ((String) -> Unit)? = null

    init {
        contentView = context.relativeLayout {
            layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent)
            horizontalPadding = dip(15)
            textView {
                id = viewId()
                font(14f, Color.WHITE)
                singleLine = true
            }.lparams(wrapContent, wrapContent) {
                marginStart = dip(10)
                marginEnd = dip(10)
            }.let { textView = it }
        }

        // Runs after contentView is set, so the popup's layout already exists when the row
        // converter is defined.
        initData()
    }


    lateinit var textView: TextView

    constructor(context: Context, themeColor: Int, defaultItem: String, itemNames: List<String>) : this(context, themeColor, itemNames.map { Pair(0, it) }, defaultItem)

    constructor(context: Context, themeColor: Int, itemNames: List<String>) : this(context, themeColor, itemNames.map { Pair(0, it) })

    fun initData() {
        val converter = object : HolderConverter<Pair<Int, String>>() {
            override fun createView(context: Context) = context.linearLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                verticalPadding = dip(5)
                layoutParams = RecyclerView.LayoutParams(wrapContent, wrapContent)
                minimumWidth = dip(100)
                textView {
                    id = viewId()
                    font(14f, context.getTitleColor())
                    singleLine = true
                }.lparams(wrapContent, wrapContent) {
                    marginStart = dip(10)
                    marginEnd = dip(10)
                }.let { tv = it }
            }

            lateinit var tv: TextView

            override fun initData(data: Pair<Int, String>, index: Int) {
                tv.text = data.second
                // OR-ing with 0xff000000 forces full alpha, so themeColor 0x003366CC becomes
                // 0xFF3366CC and the selected text stays visible even when themeColor carries no
                // alpha.
                tv.textColor = if (defaultItem == data.second) 0xff000000.toInt() or themeColor else Color.WHITE
            }

            override fun onClick(data: Pair<Int, String>, index: Int) {
                // Dismisses first, then passes the row's text, not its index, to the listener.
                this@HeartPopupWindow.dismiss()
                onIndexClickListener?.invoke(data.second)
            }
        }
    }

    fun show(anchor: View) {
        show(anchor, true)
    }

    fun show(anchor: View, asDropDown: Boolean) {
        show(anchor, -1, asDropDown)
    }
}
