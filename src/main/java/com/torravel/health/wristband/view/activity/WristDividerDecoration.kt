/*
 * Draws gray separator strips above the settings rows of a RecyclerView and reserves space for
 * them, using the activity's wristSetDataList to decide for each row. getItemOffsets opens a 20dp
 * gap above rows that start a group and above the row after the list, and a 1dp gap above the
 * other rows. onDraw then fills the 1dp strip just above each row's top. Both methods must map
 * positions the same way, with adapter position minus one indexing the list.
 */
package com.torravel.health.wristband.view.activity

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dravanex.health.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7._RecyclerView

// Position 0 is the header, then one row per setting, then the unbind row.
class WristDividerDecoration(private val recycler:_RecyclerView,
                             private val activity:WristSettingActivity) : RecyclerView.ItemDecoration() {

    /**
     * Reused across draws, so the color is set again before each rectangle.
     */
    private val paint = Paint()
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val grayColor = recycler.context.resources.getColor(R.color.color_gray_f4f4f4)
        val count = parent.childCount
        for (i in 0..(count - 1)) {
            val childView = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(childView)
            // Skips the header at 0 and views without an adapter position (NO_POSITION is -1).
            if(position <= 0)continue
            if (position <= activity.wristSetDataList.size) {
                val itemModel = activity.wristSetDataList[position - 1]
                var paddingLeft = recycler.dip(0)
                // A group-start row gets a full-width line at the bottom of its 20dp gap.
                if (itemModel.groupStart) {
                    paint.color = grayColor
                    canvas.drawRect(paddingLeft.toFloat(), childView.top.toFloat() - recycler.dip(1), parent.width.toFloat(), childView.top.toFloat(), paint)
                } else if (position != 1) {
                    // Later rows inside a group get a line inset 50dp, with white under the inset.
                    // For example, position 3 without groupStart is gray from 50dp to the right
                    // edge.
                    paddingLeft = recycler.dip(50)
                    paint.color = grayColor
                    canvas.drawRect(paddingLeft.toFloat(), childView.top.toFloat() - recycler.dip(1), parent.width.toFloat(), childView.top.toFloat(), paint)
                    paint.color = Color.WHITE
                    canvas.drawRect(0f, childView.top.toFloat() - recycler.dip(1), paddingLeft.toFloat(), childView.top.toFloat(), paint)
                }
            } else if (position == activity.wristSetDataList.size + 1) {
                paint.color = grayColor
                canvas.drawRect(recycler.dip(0).toFloat(), childView.top.toFloat() - recycler.dip(1), parent.width.toFloat(), childView.top.toFloat(), paint)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if(position <= 0)return
        if (position <= activity.wristSetDataList.size) {
            if (activity.wristSetDataList[position - 1].groupStart)
                outRect.top = recycler.dip(20)
            else
                outRect.top = recycler.dip(1)
        } else if (position == activity.wristSetDataList.size + 1) {
            outRect.top = recycler.dip(20)
        }
    }
}
