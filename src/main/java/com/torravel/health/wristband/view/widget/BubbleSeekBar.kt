/*
 * progress is a float clamped to min..max; getProgress rounds it and getProgressFloat returns it
 * raw. A touch sets dragging, maps x linearly onto the track and redraws. onDraw uses the same
 * track bounds and thumbX, so the fill ends under the finger. setProgress and a touch release both
 * call onProgressChanged and getProgressOnFinally, while getProgressOnActionUp comes only from
 * touch.
 */
package com.torravel.health.wristband.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A 0..100 seek bar drawn as a rounded track (bg color) filled up to the thumb (theme color),
 * with a bubble above the thumb showing the progress while it is dragged.
 */
class BubbleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    interface OnProgressChangedListener {
        fun onProgressChanged(progress: Int, progressFloat: Float)

        fun getProgressOnActionUp(progress: Int, progressFloat: Float)

        fun getProgressOnFinally(progress: Int, progressFloat: Float)
    }

    private val min = 0f
    private val max = 100f
    private var progress = 0f
    private var bgColor = Color.LTGRAY
    private var themeColor = Color.BLUE
    private var dragging = false
    private var listener: OnProgressChangedListener? = null

    private val density = context.resources.displayMetrics.density
    /**
     * Sizes are dp converted to pixels: on a density-2 screen the track is 8 px high and the thumb
     * radius is 16 px.
     */
    private val trackHeight = 4 * density
    private val thumbRadius = 8 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 10 * context.resources.displayMetrics.scaledDensity
    }
    private val rect = RectF()

    fun setBgColor(color: Int) {
        bgColor = color
        invalidate()
    }

    fun setThemeColor(color: Int) {
        themeColor = color
        invalidate()
    }

    fun setProgress(progress: Float) {
        // Out-of-range values are clamped: setProgress(150f) stores and reports 100.
        this.progress = progress.coerceIn(min, max)
        // Both callbacks fire even when the value is unchanged, unlike in moveTo.
        listener?.onProgressChanged(getProgress(), this.progress)
        listener?.getProgressOnFinally(getProgress(), this.progress)
        invalidate()
    }

    /**
     * Rounds half up: 49.5 gives 50.
     */
    fun getProgress(): Int = Math.round(progress)

    fun getProgressFloat(): Float = progress

    fun setOnProgressChangedListener(listener: OnProgressChangedListener?) {
        this.listener = listener
    }

    /**
     * The track is inset by the thumb radius on each side, so the thumb circle stays inside the
     * padding at both ends.
     */
    private fun trackLeft() = paddingLeft + thumbRadius

    private fun trackRight() = width - paddingRight - thumbRadius

    /**
     * Linear map: with trackLeft 16 and trackRight 216, progress 25 puts the thumb at 16 + 200 *
     * 25 / 100 = 66.
     */
    private fun thumbX() = trackLeft() + (trackRight() - trackLeft()) * (progress - min) / (max - min)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Track and thumb sit at the bottom, leaving the space above them for the bubble.
        val cy = height - paddingBottom - thumbRadius
        val half = trackHeight / 2
        paint.color = bgColor
        rect.set(trackLeft(), cy - half, trackRight(), cy + half)
        canvas.drawRoundRect(rect, half, half, paint)
        paint.color = themeColor
        val x = thumbX()
        rect.set(trackLeft(), cy - half, x, cy + half)
        canvas.drawRoundRect(rect, half, half, paint)
        canvas.drawCircle(x, cy, thumbRadius, paint)
        if (dragging) {
            val bubbleRadius = thumbRadius * 1.4f
            val by = cy - thumbRadius - bubbleRadius
            // The bubble is drawn only when it fits below the view's top. At density 2 the bubble
            // radius is 22.4, so cy must be at least 16 + 22.4 * 2 = 60.8 px.
            if (by - bubbleRadius >= 0) {
                canvas.drawCircle(x, by, bubbleRadius, paint)
                val text = getProgress().toString()
                // Subtracting half of ascent plus descent centers the digits vertically on the
                // bubble.
                canvas.drawText(text, x, by - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar returns false, so it does not consume the touch.
        if (!isEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                dragging = true
                // Keeps a scrolling parent from taking over the drag while the finger moves.
                parent?.requestDisallowInterceptTouchEvent(true)
                moveTo(event.x)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The release position is applied before the callbacks, so they report the final
                // value.
                moveTo(event.x)
                dragging = false
                listener?.getProgressOnActionUp(getProgress(), progress)
                listener?.getProgressOnFinally(getProgress(), progress)
                invalidate()
            }
        }
        return true
    }

    private fun moveTo(x: Float) {
        val span = trackRight() - trackLeft()
        // Before layout, or when the padding leaves no track, touches change nothing.
        if (span <= 0) {
            return
        }
        // Example: with trackLeft 16 and a span of 200, x = 116 gives 50; an x left of the track
        // gives 0, and one right of it gives 100.
        val value = (min + (x - trackLeft()) / span * (max - min)).coerceIn(min, max)
        // An unchanged value does not reach the listener, but the view is still redrawn.
        if (value != progress) {
            progress = value
            listener?.onProgressChanged(getProgress(), progress)
        }
        invalidate()
    }
}
