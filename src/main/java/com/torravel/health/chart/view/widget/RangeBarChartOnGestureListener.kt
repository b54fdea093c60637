/*
 * Turns single taps on a chart into an item index. Every DataElement of every series is flattened
 * into one list, and the tap point is hit-tested against each element's stored bounds. A match is
 * reported through the registered OnRangeBarItemClickListener, while scroll, fling and long press
 * are ignored.
 */
package com.torravel.health.chart.view.widget

import android.view.GestureDetector
import android.view.MotionEvent

class RangeBarChartOnGestureListener(private val series: DataSeries) : GestureDetector.OnGestureListener {
    //点击事件的监听器
    internal var mOnRangeBarItemClickListener: RangeBarChartOnGestureListener.OnRangeBarItemClickListener? = null

    interface OnRangeBarItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Returns this so the call can be chained while building the GestureDetector.
     */
    fun setOnRangeBarItemClickListener(mOnRangeBarItemClickListener: RangeBarChartOnGestureListener.OnRangeBarItemClickListener): RangeBarChartOnGestureListener {
        this.mOnRangeBarItemClickListener = mOnRangeBarItemClickListener
        return this
    }

    /**
     * Returning true claims the gesture; otherwise GestureDetector would not go on to report
     * onSingleTapUp.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val x = e.x
        val y = e.y
        val pairWhichItemClick = identifyWhichItemClick(x, y)
        //这事件在监听器里面实现
        if (pairWhichItemClick != -1 && mOnRangeBarItemClickListener != null) {
            mOnRangeBarItemClickListener!!.onItemClick(pairWhichItemClick)
        }

        return true
    }

    /**
     * The index counts across series in order: with three elements in series 0, the second element
     * of series 1 is index 4. Bounds are inclusive, the first matching element wins, and -1 means
     * nothing was hit.
     */
    private fun identifyWhichItemClick(x: Float, y: Float): Int {
        val eleList = mutableListOf<DataElement>()
        for (i in 0..series.seriesCount - 1) {
            val list: MutableList<DataElement> = series.list[i]
            eleList.addAll(list)
        }

        for (i in eleList.indices) {
            if (x >= eleList[i].startPos && x <= eleList[i].endPos && y >= eleList[i].topPos && y <= eleList[i].bottomPos) {
                return i
            }
        }
        return -1
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }
}
