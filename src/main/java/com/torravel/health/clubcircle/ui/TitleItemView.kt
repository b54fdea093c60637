/*
 * Item view for a list row of plain text: createView builds a white, padded frame with a
 * horizontally centred title, and bindData writes the item's string into that title.
 */
package com.torravel.health.clubcircle.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torravel.health.base.view.BaseItemView
import com.torravel.health.extension.newViewId
import org.jetbrains.anko.*

class TitleItemView : BaseItemView<String>() {
    override  fun createView(ctx: Context): View = with(ctx) {
        frameLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
            backgroundColor = Color.WHITE
            padding = dip(7)

            titleTv = textView {
                id = newViewId()
            }.lparams {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(20)
            }
        }
    }

    // Assigned only inside createView, so calling bindData before createView throws
    // UninitializedPropertyAccessException.
    lateinit var titleTv: TextView

    override fun bindData(data: String, position: Int) = with(this) {
        titleTv.text = data
    }
}
