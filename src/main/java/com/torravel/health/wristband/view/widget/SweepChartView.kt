/*
 * Draws a sleep bar chart: a baseline and two vertical borders always, and once setSeries has
 * given a DataSeries, six time labels under the baseline and a row of coloured bars. Bars are laid
 * end to end from the left border, each as wide as its continueMin times a pixels-per-minute
 * factor derived from sweepMin, and as tall as its own barHeight in pixels. setSeries stores the
 * series and calls invalidate to trigger a redraw.
 */
package com.torravel.health.wristband.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.torravel.health.chart.model.DataSeries
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.number.NumberUtils

import java.util.Date

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * @类描述：睡眠图表
 */
class SweepChartView(context: Context) : View(context) {
    val LABELS_CNT = 6

    private var mGestureDetector: GestureDetector? = null

    private var series: DataSeries? = null

    fun setSeries(series: DataSeries) {
        this.series = series
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val graphPadding = dip(15)
        val graphLeftOffset = dip(10)
        val graphTopOffset = dip(10)
        // Graph height offset
        val graphHOffset = dip(20)

        val xOffset = graphPadding
        val width = width - graphPadding * 2
        // Leaves 20dp under the baseline for the time labels, whose baseline lands at height +
        // 20dp, the view's bottom edge.
        val height = height - graphHOffset

        println("width = $width")
        println("height = $height")
        println("xOffset = $xOffset")

        // Draw border
        val paint = Paint()
        paint.isAntiAlias = true
        paint.setColor(Color.GRAY)
        paint.setStrokeWidth(1.0f)
        canvas.drawLine(
                xOffset.toFloat(), height.toFloat(),
                (xOffset + width).toFloat(), height.toFloat(),
                paint
        )
        canvas.drawLine(
                (xOffset + graphLeftOffset).toFloat(), graphTopOffset.toFloat(),
                (xOffset + graphLeftOffset).toFloat(), height.toFloat(),
                paint
        )
        canvas.drawLine(
                (xOffset + width - graphLeftOffset).toFloat(), graphTopOffset.toFloat(),
                (xOffset + width - graphLeftOffset).toFloat(), height.toFloat(),
                paint
        )

        if (series == null) {
            return	// No data to show
        }

        paint.setTextSize(sp(10).toFloat())
        paint.setColor(Color.BLACK)

        // Six labels span five gaps, so the first sits at startTime and the last at startTime + 5
        // × timeStep; the sum is passed to Date as milliseconds.
        val timeStep = (series!!.sweepTime / (LABELS_CNT - 1))
        // The width of a sample label is subtracted so the last left-aligned label still fits:
        // with 300px and a 30px label, xStep is 270 / 5 = 54px.
        val bottomLineWidth = (width - paint.measureText("22:30"))
        val xStep = bottomLineWidth.toFloat() / (LABELS_CNT - 1)
        for (i in 0..LABELS_CNT - 1) {
            val tmpStr = DateUtils.dateToString(Date(series!!.startTime + timeStep * i), "HH:mm")
            canvas.drawText(
                    tmpStr, xOffset + i * xStep, height + dip(20).toFloat(), paint)
        }

        val maxBarCount = series!!.seriesCount
        // Draw bars
        val barHWidth = width - graphLeftOffset * 2
        // 一格对应的像素数
        val xAxis = NumberUtils.getTwoPrecision(barHWidth.toFloat().toDouble() / series!!.sweepMin)

        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0.0f
        var startPos = xOffset + graphLeftOffset.toFloat()
        var eachBarWidth = 0f
        // Reads the first seriesCount entries of list, so list must hold at least that many.
        for (i in 0..maxBarCount - 1) {
            val dataElement = series!!.list!![i]

            // Moving startPos by the previous width before computing the new one makes each bar
            // start where the last ended; the first starts at the left border because eachBarWidth
            // begins at 0.
            startPos += eachBarWidth
            eachBarWidth = NumberUtils.getTwoPrecision(xAxis.toDouble() * dataElement.continueMin)

            val barHeight = dataElement.barHeight.toFloat()
            paint.color = dataElement.color

            LogUtils.log(
                    "he", "bar的高度" + barHeight
                    + " 颜色值:" + paint.color
                    + " startPos:" + startPos
                    + " 睡眠类型:" + dataElement.sweepType
                    + " 睡眠时长:" + dataElement.continueMin.toString()
            )
            canvas.drawRect(
                    startPos, height - barHeight,
                    startPos + eachBarWidth, height.toFloat(),
                    paint
            )
        }
    }

    /**
     * Consumes every touch while no gesture detector is set; otherwise returns false for events
     * the detector does not handle.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mGestureDetector != null) {
            if(!mGestureDetector!!.onTouchEvent(event)){
                return false
            }
        }
        return true
    }
}
