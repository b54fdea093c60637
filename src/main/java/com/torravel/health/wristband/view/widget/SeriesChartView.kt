/*
 * Draws a time-range bar chart straight onto a Canvas: a baseline, two vertical guide lines, six
 * time labels and one filled rectangle per item. setSeries stores the data and invalidates, and
 * onDraw recomputes all geometry from the current view size. Bars run left to right, each starting
 * where the previous one ended. Width is the item's step times a pixels-per-minute factor, height
 * is progress in raw pixels, and colour is offset. Without a series only the three lines are
 * drawn.
 */
package com.torravel.health.wristband.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.torravel.health.chart.metrics.TimeRangeData
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.format.NumberFormats
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import java.util.Date

class SeriesChartView(context: Context) : View(context) {

    /**
     * Stays null until setSeries; onDraw skips labels and bars while it is null.
     */
    private var series: TimeRangeData? = null//折线（柱状）图数据
    /**
     * Spacing divides by LABELS_CNT - 1 intervals, so six labels span five gaps.
     */
    val LABELS_CNT = 6//x轴有几个点
    private var gestureDetector: GestureDetector? = null //侦听手势

    fun setSeries(series: TimeRangeData) {
        this.series = series
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        //确定图表大小 去除xy轴后的长x宽   x轴padding默认15   y轴padding默认10
        val chartXPadding = dip(15)
        val chartYPadding = dip(10)
        val chartTopPadding = dip(10)
        // Example: a 360px-wide view at density 2 loses 30px on each side, leaving 300px.
        val actualChartWidth = width - 2 * chartXPadding
        // The baseline sits at this height, and the 20dp below it holds the time labels.
        val actualChartHeight = height - dip(20)//留出y轴底部20px给x轴的数字

        println("width = " + actualChartWidth)
        println("height = " + actualChartHeight)
        println("xOffset = " + chartXPadding)

        val mPaint = Paint()
        mPaint.isAntiAlias = true//抗锯齿
        mPaint.color = Color.GRAY
        mPaint.strokeWidth = 1f

        //画x轴线
        canvas.drawLine(chartXPadding.toFloat(), actualChartHeight.toFloat(), (chartXPadding + actualChartWidth).toFloat(), actualChartHeight.toFloat(), mPaint)
        //画y轴线
        canvas.drawLine((chartXPadding + chartYPadding).toFloat(), chartTopPadding.toFloat(), (chartXPadding + chartYPadding).toFloat(), actualChartHeight.toFloat(), mPaint)
        //画y轴线
        canvas.drawLine((chartXPadding + actualChartWidth - chartYPadding).toFloat(), chartTopPadding.toFloat(), (chartXPadding + actualChartWidth - chartYPadding).toFloat(), actualChartHeight.toFloat(), mPaint)

        //x轴显示
        series?.let { chart ->

            //设置文字颜色
            val textColor = Color.BLACK
            mPaint.textSize = sp(10).toFloat()
            mPaint.color = textColor

            // Date takes milliseconds, so a 3,600,000 ms duration gives 720,000 ms, 12 minutes,
            // between labels.
            val step = chart.duration / (LABELS_CNT - 1)//相邻x点的数值差
            // Subtracting the width of the sample text "22:30" keeps the last label, which is
            // drawn from its left edge, inside the chart width.
            val xAxisWidth = (actualChartWidth - mPaint.measureText("22:30")) / (LABELS_CNT - 1)
            for (i in 0..LABELS_CNT - 1) {
                //绘制x轴数字
                val date = Date(chart.startTime + i * step)
                canvas.drawText(DateUtils.formatDate(date, ""), (chartXPadding + i * xAxisWidth).toFloat(), (actualChartHeight + dip(20)).toFloat(), mPaint)
            }

            val chartSize = chart.itemCount
            // Pixels per minute between the two guide lines, rounded to two decimals; e.g. (300 -
            // 40) / 60 minutes gives 4.33.
            var realWidthStep = NumberFormats.roundToTwoDecimals(((actualChartWidth - 2 * chartYPadding).toFloat() / chart.durationMinutes).toDouble())
            mPaint.style = Paint.Style.FILL
            mPaint.strokeWidth = 0f

            //初始relx + 矩形宽度
            var realx = 0f
            var xOffset = (chartXPadding + chartYPadding).toFloat()
            // xOffset starts at the left guide line and grows by the previous bar's width before
            // each draw, so bars touch end to end.
            for (i in 0..chartSize - 1) {
                val itemData = chart.items!![i]
                xOffset += realx
                // Example: at 4.33 px per minute, an item with step 10 is 43.3px wide.
                realx = NumberFormats.roundToTwoDecimals((realWidthStep.toDouble() * (itemData.step)))
                val progress = itemData.progress
                mPaint.color = itemData.offset
                BleLogger.logDebug("")
                // progress is used as a pixel height above the baseline, with no scaling to
                // actualChartHeight.
                canvas.drawRect(xOffset, (actualChartHeight.toFloat() - progress), (xOffset + realx), actualChartHeight.toFloat(), mPaint)
            }

        }
    }


    /**
     * With gestureDetector null, the ?. call yields null rather than false, so the view returns
     * true and consumes every touch.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureDetector?.onTouchEvent(event) == false) {
            return false
        }
        return true
    }
}
