/*
 * Draws series of DataElements as bars standing on a gray baseline 40dp above the bottom of the
 * view, with the series' start and end strings written under it. Touches are forwarded to a
 * RangeBarChartOnGestureListener. Bars sit side by side starting 25dp from the left, with a 10dp
 * gap between series, and a bar exactly 215dp tall also gets a marker image with its start and end
 * times above it. setSeries must be called before initListener, which needs a series to hit-test
 * against.
 */
package com.torravel.health.chart.view.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.torravel.health.R
import com.torravel.health.domain.other.date.DateUtils
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class SweepDetailView : View {
    private var series: DataSeries? = null
    private var mGestureDetector: GestureDetector? = null

    fun setSeries(series: DataSeries) {
        this.series = series
        invalidate()
    }

    fun initListener(listener: RangeBarChartOnGestureListener.OnRangeBarItemClickListener): SweepDetailView {
        // The listener keeps the series passed in here, so a later setSeries call does not change
        // what taps are tested against.
        mGestureDetector = GestureDetector(context, RangeBarChartOnGestureListener(series!!).setOnRangeBarItemClickListener(listener))
        return this
    }


    constructor(context: Context) : super(context) {
    }

    override fun onDraw(canvas: Canvas) {
        val width = width
        // Here height is the y of the baseline, which leaves 40dp below it for the labels.
        val height = height - context.dip(40)
        val xOffset = 0
        println("width = $width")
        println("height = $height")
        println("xOffset = $xOffset")

        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.GRAY
        paint.strokeWidth = 1f
        canvas.drawLine(0f, height.toFloat(), width.toFloat(), height.toFloat(), paint)

        if (this.series == null) {
            return
        }

        // farOffset is the running left edge of the next bar, starting at the left label's x.
        var farOffset = context.dip(25).toFloat()

        paint.textSize = context.sp(14).toFloat()
        canvas.drawText(this.series!!.startStr, farOffset, (height + context.dip(20)).toFloat(), paint)
        paint.textAlign = Paint.Align.RIGHT
        canvas.drawText(this.series!!.endStr, width - farOffset, (height + context.dip(20)).toFloat(), paint)

        val seriesCount = this.series!!.seriesCount
        val divider = context.dip(10)


        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f

        var dataWidth = 0f

        for (i in 0..seriesCount - 1) {
            val list = this.series!!.list[i]
            if (i > 0) {
                farOffset += divider.toFloat()
            }
            for (dataElement in list) {
                // Each bar starts where the previous one ended. With farOffset starting at 25,
                // widths 30 and 20 in series 0 and 40 in series 1, and a divider of 10, the bars
                // span 25–55, 55–75 and then 85–125.
                farOffset += dataWidth
                dataWidth = dataElement.width
                val dataHeight = dataElement.height
                paint.color = dataElement.color
                canvas.drawRect(farOffset, (height - dataHeight).toFloat(), farOffset + dataWidth, height.toFloat(), paint)

                //各个质量的边上添加箭头和描述信息
                if (dataHeight == context.dip(215)) {
                    paint.color = Color.WHITE
                    val bitmap = BitmapFactory.decodeResource(resources, R.drawable.sleep_popuwindow_image)
                    canvas.drawBitmap(bitmap, (dataElement.startPos + dataElement.endPos) / 2 - bitmap.width / 2,
                            (height - dataHeight - bitmap.height).toFloat(), paint)

                    paint.textSize = context.sp(14).toFloat()
                    paint.color = Color.GRAY
                    paint.textAlign = Paint.Align.CENTER
                    // The text baseline sits 25dp below the top of the image, so the time range is
                    // drawn over the image.
                    canvas.drawText(DateUtils.stringToHourMinString(dataElement.startTime) + "-" + DateUtils.stringToHourMinString(dataElement.endTime),
                            (dataElement.startPos + dataElement.endPos) / 2, (height - dataHeight) - bitmap.height + context.dip(25).toFloat(), paint)
                }
            }
        }
    }

    /**
     * With no detector, every touch is consumed. With one, an event is consumed only when the
     * detector handles it, and onDown returning true keeps the stream of events coming.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mGestureDetector != null) {
            if (!mGestureDetector!!.onTouchEvent(event)) {
                return false
            }
        }

        return true
    }

}
