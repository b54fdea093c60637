/*
 * Builds and fills a white RecyclerView header row. createView makes the row with its size,
 * margins and rounded top. initData then copies the logo, text, count and count colour from a
 * HeadData into the three bound views.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.bindView

import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.layoutInflater

class CategoryHeaderHolderConverter : HolderConverter<HeadData>() {
    val logoIv by bindView<ImageView>(R.id.logoIv)
    val contentTv by bindView<TextView>(R.id.contentTv)
    val countTv by bindView<TextView>(R.id.countTv)

    override fun createView(context: Context): View {
        // Inflating with no parent drops the layout root's own params, so full width, 40 dp height
        // and 10 dp side margins are set here instead.
        return context.layoutInflater.inflate(R.layout.service_report_category_header, null)!!.apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(40)).apply {
                horizontalMargin = context.dip(10)
            }
            background = GradientDrawable().apply {
                // Radii come as x/y pairs for the top-left, top-right, bottom-right and
                // bottom-left corners, so only the two top corners are rounded, by 10 dp.
                cornerRadii = floatArrayOf(
                        context.dip(10).toFloat(),
                        context.dip(10).toFloat(),
                        context.dip(10).toFloat(),
                        context.dip(10).toFloat(), 0f, 0f, 0f, 0f)
                setColor(Color.WHITE)
            }
        }
    }

    override fun initData(data: HeadData, index: Int) {
        logoIv.setImageResource(data.logoResId)
        contentTv.text = data.content
        countTv.text = data.count.toString()
        countTv.setTextColor(data.countTvColor)
    }
}
