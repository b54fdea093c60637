/*
 * Renders a section header row: grey label text on a light grey #F4F4F4 band. bind sets the text
 * from the given string.
 */
package com.torravel.health.clubcircle.view.item

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import org.jetbrains.anko.*

class ClubTitleItemView : BaseItemView<String>() {

  lateinit var titleTv: TextView
  override fun createView(context: Context): View {
    return with(context) {
      relativeLayout {
        backgroundColor = Color.parseColor("#F4F4F4")
        titleTv = textView {
          textSize = 14f
          // 0xff999999 is an opaque grey in ARGB. The Long literal needs toInt because textColor
          // takes an Int.
          textColor = 0xff999999.toInt()
        }.lparams {
          horizontalMargin = dip(20)
          topMargin = dip(5)
          bottomMargin = dip(5)
        }
      }
    }
  }

  override fun bind(data: String, position: Int) {
    titleTv.text = data
  }
}
