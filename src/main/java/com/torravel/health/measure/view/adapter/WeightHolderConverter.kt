/*
 * Builds a report list row for a RecyclerView as a white card with rounded corners, and fills it
 * from a ReportItemData item. createView lays out a top line of logo, name, value and unit, then a
 * ReportBarView under the name and a full-width text under the bar. It stores each child in a
 * lateinit field. initData then writes the item's fields into those views, so createView must run
 * first on the same instance, or the first field read throws.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.font
import com.torravel.health.extension.font5
import com.torravel.health.extension.viewId
import com.torravel.health.measure.model.ReportItemData
import com.torravel.health.measure.widget.report.ReportBarView

import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sameBottom
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class WeightHolderConverter : HolderConverter<ReportItemData>() {
    lateinit var logoIv: ImageView
    lateinit var nameTv: TextView
    lateinit var valueTv: TextView
    lateinit var unitTv: TextView
    lateinit var reportBarView: ReportBarView
    lateinit var  contentTv: TextView

    override fun createView(context: Context): RelativeLayout {

        return context.relativeLayout {
            background = GradientDrawable().apply {
                cornerRadius = dip(10f).toFloat()
                setColor(Color.WHITE)
            }
            // RecyclerView.LayoutParams because the root is the item view itself; horizontalMargin
            // gives it 10dp on both the left and the right.
            layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent).apply {
                horizontalMargin = dip(10)
            }

            // Each child gets an id from viewId() so that the RelativeLayout rules rightOf, below
            // and sameBottom can refer to it.
            logoIv =  imageView { id = viewId() }.lparams { marginStart = dip(10); topMargin = dip(10)}
            nameTv = textView {
                id = viewId()
                font(16f, Color.BLACK)
            }.lparams { rightOf(logoIv); marginStart = dip(15); topMargin = dip(10)}

            valueTv = textView {
                id = viewId()
                font(16f, Color.BLACK)
            }.lparams{ rightOf(nameTv); marginStart = dip(20); topMargin = dip(10)}

            unitTv = textView {
                id = viewId()
                font5()
            }.lparams { rightOf(valueTv); sameBottom(valueTv) }

            // This view is built by its constructor, not by the Anko DSL, so its layout params are
            // set here and it is attached by hand below.
            reportBarView = ReportBarView(context).apply { id = viewId() }
                .lparams(width = matchParent, height = dip(50)) {
                    below(nameTv); topMargin = dip(10)
                }
            // Without addView the bar would not join the layout, and contentTv's
            // below(reportBarView) rule would point at no sibling.
            addView(reportBarView)


            contentTv =  textView {
                id = viewId()
                font5()
                setLineSpacing(dip(3).toFloat(), 1f)
            }.lparams(matchParent){ below(reportBarView); horizontalMargin = dip(15); bottomMargin = dip(5)}

        }
    }

    override fun initData(data: ReportItemData, index: Int) {
        logoIv.setImageResource(data.logoResId)
        nameTv.text = data.name
        // The value is shown through valueString() and not as a raw field; the unit goes in its
        // own TextView beside it.
        valueTv.text = data.valueString()
        unitTv.text = data.unit
        reportBarView.init(data)
        contentTv.text = data.textInfo
    }
}
