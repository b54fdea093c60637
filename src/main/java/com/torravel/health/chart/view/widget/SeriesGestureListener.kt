/*
 * Turns a single tap into the position of the tapped item among all items of a ChartSeries, then
 * reports it to an ItemClickListener. Scroll, fling and long press are ignored.
 */
package com.torravel.health.chart.view.widget

import android.view.GestureDetector
import android.view.MotionEvent

class SeriesGestureListener(private val series: ChartSeries) : GestureDetector.OnGestureListener {
    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(mOnRangeBarItemClickListener: ItemClickListener): SeriesGestureListener {
        itemClickListener = mOnRangeBarItemClickListener
        return this
    }

    override fun onDown(motionEvent: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(motionEvent: MotionEvent) {
    }

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        val index = findTappedIndex(motionEvent.getX(), motionEvent.getY())
        if (index != -1 && itemClickListener != null) {
            itemClickListener!!.onItemClick(index)
        }
        return true
    }

    override fun onScroll(motionEvent: MotionEvent?, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
        return false
    }

    override fun onLongPress(motionEvent: MotionEvent) {
    }

    override fun onFling(motionEvent: MotionEvent?, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
        return false
    }

    /**
     * Rows are flattened in order, so the index counts across rows: for rows [[a, b], [c]], a tap
     * inside c yields 2. Bounds are inclusive, the first matching item wins where items overlap,
     * and -1 means no hit, which onSingleTapUp does not report.
     */
    private fun findTappedIndex(x: Float, y: Float): Int {
        val items = arrayListOf<ChartItem>()
        for (i in 0..series.rowCount - 1) {
            items.addAll(series.rows[i])
        }
        items.forEachIndexed { i, item ->
            if (x >= item.startX && x <= item.endX && y >= item.startY && y <= item.endY) {
                return i
            }
        }
        return -1
    }

    interface ItemClickListener {
        fun onItemClick(index: Int)
    }
}
