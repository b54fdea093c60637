/*
 * Builds and fills the header row of a report category list: createView inflates the layout and
 * gives it a fixed-height, top-rounded white card shape, and bind copies one HeadData item's logo,
 * text, count and count color into the row's views.
 */
package com.torravel.health.measure.view.adapter

import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.dip
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.extension.findBaseView
import com.dravanex.health.R

class CategoryHeaderHolder : BaseItemView<HeadData>() {
  val logoIv by findBaseView<ImageView>(R.id.logoIv)
  val contentTv by findBaseView<TextView>(R.id.contentTv)
  val countTv by findBaseView<TextView>(R.id.countTv)

  override fun createView(context: Context): View {
    val view = context.layoutInflater.inflate(R.layout.service_report_category_header, null)!!
    val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(40))
    // The cast returns the same object as params, so the vertical margin set through it is part of
    // the layout params assigned to the view below.
    var param = params as ViewGroup.MarginLayoutParams
    param.verticalMargin = context.dip(10)
    view.layoutParams = params
    view.background = GradientDrawable().apply {
      // The eight radii are x/y pairs starting at the top-left corner, so only the two top corners
      // get 10dp rounding and the bottom corners stay square.
      cornerRadii = floatArrayOf(context.dip(10).toFloat(), context.dip(10).toFloat(),
              context.dip(10).toFloat(), context.dip(10).toFloat(),
              0f, 0f, 0f, 0f)
      setColor(Color.WHITE)
    }
    return view
  }

  override fun bind(data: HeadData, position: Int) {
    logoIv.setImageResource(data.logoResId)
    contentTv.text = data.content
    countTv.text = data.count.toString()
    countTv.setTextColor(data.countTvColor)
  }
}
