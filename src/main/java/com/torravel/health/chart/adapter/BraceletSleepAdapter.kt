/*
 * Binds nightly sleep rows to a RecyclerView and opens the detail screen for rows that stand for a
 * single night. onBindViewHolder passes each row, with a flag for position 0, to
 * ListViewHolder.renderData, which picks one of three layouts: the latest night, a week header or
 * a plain day. A night's total is deep plus light plus awake minutes, while a week header sums its
 * comma list instead. The list belongs to the caller as well and is replaced in place by
 * refreshUI.
 */
package com.torravel.health.chart.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.view.activity.BraceletSleepDetailActivity

/**
 * @描述:     手环睡眠adapter. Row 0 is the latest night with its raw record; a tap opens its detail.
 * The other group-start rows head a week ("first-last" day, sleepTimeStr the per-day minutes
 * joined by commas) and show the week's total; the rest are days with their own total.
 */
class BraceletSleepAdapter(val context: Context, val list: ArrayList<WristHistoryDataResult.BraceletSleepData>) : RecyclerView.Adapter<BraceletSleepAdapter.ListViewHolder>() {

    private val mLayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    /** Replaces the rows with the given ones. */
    fun refreshUI(newList: List<WristHistoryDataResult.BraceletSleepData>) {
        // Skips the copy when handed its own list, since clearing it first would also empty the
        // source and leave no rows.
        if (newList !== list) {
            list.clear()
            list.addAll(newList)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        return ListViewHolder(mLayoutInflater.inflate(R.layout.item_bracelet_active_list, parent, false))
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val sleepData = list[position]
        // Row 0 always takes the latest-night layout, even when it is also a group start.
        holder.renderData(sleepData, position == 0)
        holder.itemList.setOnClickListener {
            // Week headers below row 0 ignore taps; row 0 and every day row open the detail for
            // their own record.
            if (position == 0 || !sleepData.isGroupStart) {
                context.startActivity(BraceletSleepDetailActivity.getCallIntent(context, sleepData))
            }
        }
    }

    override fun getItemCount(): Int = list.size

    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemListTitleTimeTv = itemView.findViewById<View>(R.id.item_list_title_time_tv) as TextView
        private val itemListTimeTv = itemView.findViewById<View>(R.id.item_list_time_tv) as TextView
        private val itemListSleepTv = itemView.findViewById<View>(R.id.item_list_step_tv) as TextView
        private val itemListArrowIv = itemView.findViewById<View>(R.id.item_list_arrow_iv) as ImageView
        private val itemListDivider = itemView.findViewById<View>(R.id.item_list_divider) as View
        val itemList = itemView.findViewById<View>(R.id.item_list) as LinearLayout

        fun renderData(sleepData: WristHistoryDataResult.BraceletSleepData, latest: Boolean) {
            // Each branch sets all three visibilities, so a recycled holder never keeps the
            // previous row's layout.
            if (latest) {
                itemListTitleTimeTv.visibility = View.VISIBLE
                itemListArrowIv.visibility = View.VISIBLE
                itemListDivider.visibility = View.VISIBLE
                itemListTitleTimeTv.text = dayText(sleepData.dayString)
                itemListTimeTv.text = bold("睡眠")
                // Deep, light and awake minutes together; e.g. 200 + 230 + 20 = 450 shows as
                // 7小时30分钟.
                itemListSleepTv.text = bold(minutesText(sleepData.deepSleepTime + sleepData.lightSleepTime + sleepData.soberTime))
            } else if (sleepData.isGroupStart) {
                itemListTitleTimeTv.visibility = View.VISIBLE
                itemListArrowIv.visibility = View.GONE
                itemListDivider.visibility = View.VISIBLE
                itemListTitleTimeTv.text = sleepData.dayString
                itemListTimeTv.text = bold("总睡眠")
                // Example: "420,0,390," splits into four pieces, the empty tail is dropped and 810
                // minutes show as 13小时30分钟; a piece that is not a whole number throws
                // NumberFormatException.
                itemListSleepTv.text = bold(minutesText(sleepData.sleepTimeStr.split(",").filter { it.isNotEmpty() }.map { it.toLong() }.sum()))
            } else {
                itemListTitleTimeTv.visibility = View.GONE
                itemListArrowIv.visibility = View.VISIBLE
                // INVISIBLE rather than GONE hides the last day's line under a week but keeps its
                // space in the row.
                itemListDivider.visibility = if (sleepData.isGroupEnd) View.INVISIBLE else View.VISIBLE
                itemListTimeTv.text = dayText(sleepData.dayString)
                itemListSleepTv.text = minutesText(sleepData.deepSleepTime + sleepData.lightSleepTime + sleepData.soberTime)
            }
        }

        /** 450 → "7小时30分钟". */
        private fun minutesText(minutes: Long): String = "${minutes / 60}小时${minutes % 60}分钟"

        /** "2018-03-05" → "03月05日"; any other text is shown as it is. */
        private fun dayText(dayString: String): String {
            val parts = dayString.split("-")
            return if (parts.size >= 3) parts[1] + "月" + parts[2] + "日" else dayString
        }

        private fun bold(str: String): SpannableString {
            val ss = SpannableString(str)
            // The span covers the whole text, and SPAN_EXCLUSIVE_INCLUSIVE would also make text
            // appended at the end bold.
            ss.setSpan(StyleSpan(Typeface.BOLD), 0, ss.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            return ss
        }
    }
}
