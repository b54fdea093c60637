/*
 * Builds the report list for a RecyclerView from a list that starts empty. The second lambda turns
 * each item into a view type: TopHoldData is 0, MoreIndexData is 1, HeadData is 3, ReportItemData
 * is 4 or 5 by isStand, Boolean is 6, and anything else is 7. The first lambda turns that view
 * type into a HolderConverter. The extendSpareBoolean array is shared state that keeps each
 * standard item's open flag by position, outside any one holder.
 */
package com.torravel.health.measure.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.extension.font5
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.model.ReportItemData
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView

/**
 * 报告的类型
 */
class ReportAdapter(var themeColor: Int,
                         canJumpHistoryCalendar: Boolean = false,
                         val extendSpareBoolean :SparseBooleanArray= SparseBooleanArray(),
                         vsClickListener: ((ArrayList<MeasuredDataModel>) -> Unit)?) : AmazingAdapter<Any, Any>(emptyList(), {
    viewType ->
    when (viewType) {
        0 -> CaptionHolderConverter(themeColor, canJumpHistoryCalendar, vsClickListener)
        1 -> GetMoreIndexHolderConverter(themeColor)
        2 -> WeightHolderConverter()
        3 -> CategoryHeaderHolderConverter()
        4 -> NotStandItemHolderConverter()
        // Standard items get the shared array and a callback that writes each position's open flag
        // back into it, so the flag is kept by position in the adapter.
        5 -> StandItemHolderConverter(extendSpareBoolean) {
            pos: Int, open: Boolean -> extendSpareBoolean.put(pos, open)
        }
        6 -> object : HolderConverter<Boolean>() {

            // Set in createView, so initData only works after createView has run; reading it
            // earlier throws for an uninitialized lateinit.
            lateinit var textView: TextView

            override fun createView(context: Context): LinearLayout = context.linearLayout {
                textView = textView {
                    textResource = R.string.report_hint_info
                    font5()
                    setLineSpacing(dip(3).toFloat(), 1.0f)
                    padding = dip(10)
                }.lparams(width = matchParent)
            }

            override fun initData(data: Boolean, index: Int) {
                // A true item shows the hint; false uses GONE, so the row takes no space at all.
                textView.visibility = if (data) View.VISIBLE else View.GONE
            }
        }
        else -> object : HolderConverter<String>() {
            override fun createView(context: Context): LinearLayout = context.linearLayout {

                // A full-width grey spacer 10dp high.
                layoutParams = RecyclerView.LayoutParams(matchParent, dip(10))
                imageView {
                    backgroundColor = 0xfff2f2f2.toInt()
                }.lparams(width = matchParent, height = dip(10))
            }

            // Spacer rows have nothing to bind, so this does nothing.
            override fun initData(data: String, index: Int) {
            }

        }
    }
}, { item, position ->
    when (item) {
        is TopHoldData -> 0
        is MoreIndexData -> 1
        is ReportItemData -> if (!item.isStand)
            // For example, a ReportItemData with isStand false gets type 4, the NotStand holder,
            // and one with isStand true gets type 5.
            4 else 5
        is HeadData -> 3 //标题
        is Boolean -> 6 //测量体征的提示
        else -> 7 //横线和空行
    }
})
