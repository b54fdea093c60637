/*
 * Adds spacing around the rows of a RecyclerView by looking up, for each row's adapter position,
 * the item at the same index of the given list, so the list must follow the adapter's order.
 * getItemOffsets gives the first row a bottom gap that depends on the item's type and contents. It
 * gives the second row a top gap, and it puts a 10dp bottom gap under any sport, heart or sleep
 * item that ends a group. Rows whose position is unknown or past the end of the list get no
 * offset.
 */
package com.torravel.health.chart.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.torravel.health.R
import com.torravel.health.chart.apiresult.WristHistoryDataResult
import com.torravel.health.chart.apiresult.WristPeyDayDetailResult
import com.torravel.health.other.ui.UIUtils

class BraceletDivider(val context: Context, val list: List<Any>) : RecyclerView.ItemDecoration() {
    private val paint by lazy {
        val paint = Paint()
        paint.color = context.resources.getColor(R.color.color_f4f4f4)
        paint
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0..parent.childCount - 1) {
            val childAt = parent.getChildAt(i)
            val layoutParams = childAt.layoutParams as RecyclerView.LayoutParams
            val viewAdapterPosition = layoutParams.viewAdapterPosition
            // Rows whose adapter position is not yet known (negative) are skipped. The whole loop
            // stops at the first row whose position is past the end of the list.
            if (viewAdapterPosition < 0) continue
            if (viewAdapterPosition >= list.size) return
            val item = list[viewAdapterPosition]
            if (item is WristHistoryDataResult.BraceletSportData && item.isGroupEnd) {

            }
            if (item is WristHistoryDataResult.BraceletHeartData && item.isGroupEnd) {

            }
            if (item is WristHistoryDataResult.BraceletSleepData && item.isGroupEnd) {

            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // A position of -1 or an index past the end of the list returns early and leaves outRect
        // as it was passed in.
        if (childAdapterPosition < 0 || childAdapterPosition > list.size - 1) {
            return
        }
        val item = list[childAdapterPosition]
        // On the first row, an empty day detail or an empty heart record gets no gap. Any other
        // day detail, sleep or heart item gets a 10dp bottom gap.
        if (childAdapterPosition == 0) {
            if (item is WristPeyDayDetailResult) {
                if (item.peyDayDetail.isEmpty()) {
                    outRect.bottom = UIUtils.dpToPx(0f)
                } else {
                    outRect.bottom = UIUtils.dpToPx(10f)
                }
            }
            if (item is WristHistoryDataResult.BraceletSleepData) {
                outRect.bottom = UIUtils.dpToPx(10f)
            }
            if (item is WristHistoryDataResult.BraceletHeartData) {
                if (item.heartRecord.length == 0) {
                    outRect.bottom = UIUtils.dpToPx(0f)
                } else {
                    outRect.bottom = UIUtils.dpToPx(10f)
                }
            }
        }
        if (childAdapterPosition == 1) {
            outRect.top = UIUtils.dpToPx(5f)
        }
        // These checks run after the first-row checks, so a group end overrides them: a first-row
        // heart item with an empty record but isGroupEnd set still ends up with 10dp.
        if (item is WristHistoryDataResult.BraceletSportData && item.isGroupEnd) {
            outRect.bottom = UIUtils.dpToPx(10f)
        }
        if (item is WristHistoryDataResult.BraceletHeartData && item.isGroupEnd) {
            outRect.bottom = UIUtils.dpToPx(10f)
        }
        if (item is WristHistoryDataResult.BraceletSleepData && item.isGroupEnd) {
            outRect.bottom = UIUtils.dpToPx(10f)
        }
    }
}
