/*
 * Binds one ReportItemData into a white card row with a header and a collapsible lower section.
 * The header shows an icon, name, value and unit, and the lower section shows text plus, for some
 * types, a ReportBarView. initData sets the layout and rounded background and fills both sections.
 * It then restores the open or closed state from the shared SparseBooleanArray keyed by data.type.
 * Tapping the header toggles that state and reports it to clickListener.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.torravel.health.R
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.bindView
import com.torravel.health.measure.model.ReportItemData
import com.torravel.health.measure.widget.report.ReportBarView

import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.onClick

class StandItemHolderConverter(val extendSpareBoolean: SparseBooleanArray, val clickListener: (Int, Boolean) -> Unit) : HolderConverter<ReportItemData>() {
    override fun createView(context: Context): View = context.layoutInflater.inflate(R.layout.service_report_item_view, null)

    val topLy: ViewGroup by bindView(R.id.topLy)
    val logoIv: ImageView by bindView(R.id.logoIv)
    val nameTv: TextView by bindView(R.id.nameTv)
    val valueTv: TextView by bindView(R.id.valueTv)
    val unitTv: TextView by bindView(R.id.unitTv)
    val extendIv: ImageView by bindView(R.id.extendIv)

    val bottomLy: ViewGroup by bindView(R.id.bottomLy)
    val reportBarView: ReportBarView by bindView(R.id.reportBarView)
    val contentTv: TextView by bindView(R.id.contentTv)

    /**
     * Open state of the bound row; it is loaded from extendSpareBoolean in initData and flipped by
     * initBottomLyVisible.
     */
    var extend =  false

    /**
     * Parsed value of the last bound item whose type is 2; it stays 0 until such an item is bound.
     */
    var weight: Float = 0.toFloat()

    override fun initData(data: ReportItemData, index: Int) {

        // Layout params are replaced on every bind so the row fills the width with 10dp side
        // margins.
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.horizontalMargin = context.dip(10)
        view.layoutParams = layoutParams
        val shape = GradientDrawable()

        if (data.type == 16) {
            val r = context.dip(10).toFloat()
            // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so these values round only the top corners.
            shape.cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
        } else if (data.isLast) {
            val r = context.dip(10).toFloat()
            shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r);
        } else {
            // Square corners are set here because a new drawable is built on every bind.
            shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f);
        }
        shape.setColor(Color.WHITE)
        view.background = shape

        initTopBar(data);
        initBottomBar(data);

        // SparseBooleanArray.get returns false for an absent key, so a type with no stored state
        // shows closed.
        extend = extendSpareBoolean.get(data.type)
        if (extend) {
            bottomLy.visibility = View.VISIBLE;
            extendIv.setImageResource(R.drawable.measure_report_extend_normal);
        } else {
            bottomLy.visibility = View.GONE;
            extendIv.setImageResource(R.drawable.measure_report_shrink_normal);
        }
        topLy.onClick {
            initBottomLyVisible();
            // This runs after the toggle, so clickListener receives the new state, not the one
            // shown before the tap.
            clickListener(data.type, extend);
        }
    }

    /**
     * Changes only the local extend field, icon and visibility; extendSpareBoolean is not written
     * here.
     */
    fun initBottomLyVisible() {
        if (extend) {
            bottomLy.visibility = View.GONE;
            extendIv.setImageResource(R.drawable.measure_report_shrink_normal);
            extend = false;
        } else {
            bottomLy.visibility = View.VISIBLE;
            extendIv.setImageResource(R.drawable.measure_report_extend_normal);
            extend = true;
        }
    }

    fun initTopBar(d: ReportItemData) {
        logoIv.setImageResource(d.logoResId)
        nameTv.text = d.name
        valueTv.text = d.valueString()

        unitTv.text = d.unit

        if (d.type == 2) {
            // toFloat throws NumberFormatException if valueString is not a plain number.
            weight = d.valueString().toFloat()
        }
    }


    fun initBottomBar(d: ReportItemData) {
        contentTv.text = d.textInfo

        // Types in the first group show the bar and let it set itself up from the data; types 1,
        // 12 and 13 hide it.
        when (d.type) {
            2, 3, 4, 5, 6,
            7, 8, 9, 10, 11,
            14, 16, 17, 18 -> {
                reportBarView.visibility = View.VISIBLE;
                reportBarView.init(d);
            }

            1, 12, 13 -> {
                reportBarView.visibility = View.GONE;
            }
        }
    }
}
