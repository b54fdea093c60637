/*
 * Renders one indicator result as a collapsible RecyclerView row. bind sets the row's margins and
 * rounded white background, fills the summary and detail views, then restores the expanded state
 * from the shared SparseBooleanArray keyed by result type. Tapping the top area flips the local
 * flag and reports the type and new state through clickListener. The owner has to write that state
 * back into the array, because this class only reads it.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.di.bindView
import com.torravel.health.measure.model.IndicatorResult
import com.torravel.health.measure.widget.report.ReportBarView
import com.dravanex.health.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.onClick

/**
 * extendSpareBoolean is looked up by data.type, and SparseBooleanArray.get returns false for a
 * missing key, so unseen types start collapsed.
 */
class ReportItemDelegate(
    private val extendSpareBoolean: SparseBooleanArray,
    val clickListener: (Int, Boolean) -> Unit
) : BaseItemView<IndicatorResult>() {

    val topLy: ViewGroup by bindView(R.id.topLy)
    val logoIv: ImageView by bindView(R.id.logoIv)
    val nameTv: TextView by bindView(R.id.nameTv)
    val valueTv: TextView by bindView(R.id.valueTv)
    val unitTv: TextView by bindView(R.id.unitTv)
    val extendIv: ImageView by bindView(R.id.extendIv)
    val bottomLy: ViewGroup by bindView(R.id.bottomLy)
    val reportBarView: ReportBarView by bindView(R.id.reportBarView)
    val contentTv: TextView by bindView(R.id.contentTv)

    private var isExtend = false
    private var numericValue = 0f

    override fun createView(context: Context): View {
        return context.layoutInflater.inflate(R.layout.service_report_item_view, null)!!
    }

    override fun bind(data: IndicatorResult, position: Int) {
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.horizontalMargin = context.dip(10)
        itemView.layoutParams = layoutParams

        val drawable = GradientDrawable()
        // cornerRadii takes x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Type 16 rounds the top corners and hasSubLevel rounds the bottom ones; type 16 wins when
        // both apply. At a density of 2, dip(10) gives 20px radii.
        when {
            data.type == 16 -> {
                val dp10 = context.dip(10).toFloat()
                drawable.cornerRadii = floatArrayOf(dp10, dp10, dp10, dp10, 0f, 0f, 0f, 0f)
            }
            data.hasSubLevel -> {
                val dp10 = context.dip(10).toFloat()
                drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, dp10, dp10, dp10, dp10)
            }
            else -> drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        }
        drawable.setColor(0xFFFFFFFF.toInt())
        itemView.background = drawable
        bindSummary(data)
        bindDetail(data)

        // keep the toggle state in line with the restored expansion state
        isExtend = extendSpareBoolean.get(data.type)
        if (extendSpareBoolean.get(data.type)) {
            bottomLy.visibility = View.VISIBLE
            extendIv.setImageResource(R.drawable.measure_report_extend_normal)
        } else {
            bottomLy.visibility = View.GONE
            extendIv.setImageResource(R.drawable.measure_report_shrink_normal)
        }
        // The listener is replaced on each bind, so it reports only the current data.type.
        // Toggling before invoke makes isExpanded return the new state.
        topLy.onClick {
            toggleExtend()
            clickListener.invoke(data.type, isExpanded())
        }
    }

    /**
     * Keeps bottomLy visibility, the arrow icon and isExtend in step; calling it twice restores
     * the original state.
     */
    fun toggleExtend() {
        if (isExtend) {
            bottomLy.visibility = View.GONE
            extendIv.setImageResource(R.drawable.measure_report_shrink_normal)
            isExtend = false
        } else {
            bottomLy.visibility = View.VISIBLE
            extendIv.setImageResource(R.drawable.measure_report_extend_normal)
            isExtend = true
        }
    }

    fun isExpanded(): Boolean {
        return isExtend
    }

    fun bindSummary(result: IndicatorResult) {
        logoIv.setImageResource(result.iconRes)
        nameTv.text = result.title
        valueTv.text = result.valueText
        unitTv.text = result.unit
        // Only type 2 parses valueText, and text that isn't a valid float makes toFloat throw
        // NumberFormatException.
        if (result.type == 2) {
            numericValue = result.valueText.toFloat()
        }
    }

    fun bindDetail(result: IndicatorResult) {
        contentTv.text = result.levelName
        // Types not listed here, such as 15, leave reportBarView's visibility as the previous bind
        // of this view left it.
        when (result.type) {
            1, 12, 13 -> reportBarView.visibility = View.GONE
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 14, 16, 17
            -> {
                reportBarView.visibility = View.VISIBLE
                reportBarView.setData(result)
            }
        }
    }

}
