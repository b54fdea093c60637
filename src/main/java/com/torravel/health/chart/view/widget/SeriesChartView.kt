/*
 * Draws a ChartSeries as bars on a Canvas and reports single taps to an item click listener.
 * onDraw places bars left to right on a baseline 40 dip above the bottom, with the series title
 * and unit in that bottom strip. Click handling needs a series first: setOnItemClickListener wraps
 * SeriesGestureListener for the current series in a GestureDetector, and setSeries rebuilds that
 * detector once a listener exists.
 */
package com.torravel.health.chart.view.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.torravel.health.domain.other.date.DateUtils
import com.dravanex.health.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class SeriesChartView(context: Context) : View(context) {
    private var series: ChartSeries? = null
    private var gestureDetector: GestureDetector? = null
    private var itemClickListener: SeriesGestureListener.ItemClickListener? = null

    fun setSeries(series: ChartSeries) {
        this.series = series
        // Without a listener the detector stays null, so taps reach no listener until
        // setOnItemClickListener is called.
        itemClickListener?.let { gestureDetector = GestureDetector(context, SeriesGestureListener(series).setItemClickListener(it)) }
        invalidate()
    }

    fun setOnItemClickListener(listener: SeriesGestureListener.ItemClickListener): SeriesChartView {
        // series must be set first, or this throws. A later setSeries rebuilds hit testing for the
        // new series.
        itemClickListener = listener
        gestureDetector = GestureDetector(context, SeriesGestureListener(series!!).setItemClickListener(listener))
        return this
    }

    override fun onDraw(canvas: Canvas) {
        val width = getWidth()
        val xOffset = 0
        // This is the bar baseline y; the title and unit baselines sit 20 dip below it, inside the
        // reserved 40 dip strip.
        val height = getHeight() - getContext().dip(40)
        println("width = " + width)
        println("height = " + height)
        println("xOffset = " + xOffset)

        val paint = Paint().apply {
            isAntiAlias = true
            color = 0xff888888.toInt()
            strokeWidth = 1f
        }
        canvas.drawLine(xOffset.toFloat(), height.toFloat(), (width - xOffset).toFloat(), height.toFloat(), paint)

        if (series != null) {
            val textOffset = getContext().dip(25).toFloat()
            paint.apply {
                textSize = getContext().sp(14).toFloat()
            }
            canvas.drawText(series!!.title, textOffset + xOffset, (getContext().dip(20) + height).toFloat(), paint)
            paint.apply {
                textAlign = Paint.Align.RIGHT
            }
            canvas.drawText(series!!.unit, (width - xOffset).toFloat() - textOffset, (getContext().dip(20) + height).toFloat(), paint)

            var rowCount = series!!.rowCount
            var startX = xOffset + textOffset
            val spaceBetweenItems = getContext().dip(10)
            paint.apply {
                style = Paint.Style.FILL
                strokeWidth = 0f
            }
            // width of the previously drawn item, carried over between rows
            var itemWidth = 0f
            // Bars run left to right across all rows: at density 1, with textOffset 25 and row 0
            // widths 10 and 20, the bars start at 25 and 35; row 1's first bar starts at 35 + 10
            // spacing + 20 carried width = 65.
            0.rangeTo(rowCount - 1).forEach {
                val row = series!!.rows[it]
                if (it > 0)
                    startX += spaceBetweenItems
                row.forEach { item ->
                    startX += itemWidth
                    // value is the bar width in pixels and count its height above the baseline;
                    // index is set directly as the fill color.
                    itemWidth = item.value
                    val itemHeight = item.count
                    paint.setColor(item.index)
                    canvas.drawRect(startX, height.toFloat() - itemHeight, startX + itemWidth, height.toFloat(), paint)

                    // Only a bar exactly 215 dip tall gets the image and the time-range text, both
                    // centered on the item's stored startX/endX rather than on the drawn startX.
                    if (itemHeight == getContext().dip(215)) {
                        paint.setColor(0xFFFFFFFF.toInt())
                        val calBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sleep_popuwindow_image)
                        canvas.drawBitmap(calBitmap, (item.startX + item.endX) / 2 - (calBitmap.getWidth() / 2).toFloat(), height.toFloat() - itemHeight - calBitmap.getHeight().toFloat(), paint)
                        paint.apply {
                            textSize = getContext().sp(14).toFloat()
                            color = 0xFF888888.toInt()
                            textAlign = Paint.Align.CENTER
                        }
                        // The baseline is 25 dip below the image's top, so the text is drawn over
                        // the image.
                        canvas.drawText(DateUtils.formatTime(item.label) + "-" + DateUtils.formatTime(item.subLabel), (item.startX + item.endX) / 2, height.toFloat() - itemHeight - calBitmap.getHeight().toFloat() + getContext().dip(25), paint)
                    }
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureDetector != null) {
            // Returns false only when a detector exists and leaves the event unhandled;
            // SeriesGestureListener.onDown returns true, so down events count as handled and the
            // rest of the gesture keeps arriving.
            if (!gestureDetector!!.onTouchEvent(event)) {
                return false
            }
        }
        return true
    }
}
