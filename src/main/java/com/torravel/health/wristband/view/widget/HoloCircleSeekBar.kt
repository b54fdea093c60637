/*
 * Draws a ring with an arc from twelve o'clock clockwise to a pointer with a translucent halo,
 * writes the rounded value in the centre, and turns touches on the view into a value. A touch goes
 * through onTouchEvent to moveTo, which maps the touch angle to a progress between 0 and max. That
 * progress goes to the listener when one is set; otherwise moveTo passes it to setValue. Each
 * setter for the look calls invalidate, so onDraw repaints with the new value.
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
 * A circular seek bar: a ring (wheel color) with an arc from the top, clockwise, up to the
 * pointer (wheelUnactiveColor), a pointer with a halo, and the value as text in the middle.
 * The value runs from 0 to max.
 */
class HoloCircleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    /**
     * On each ACTION_DOWN, onStartTrackingTouch fires before the first progress report.
     * onProgressChanged fires on each down and move with fromUser true. onStopTrackingTouch fires
     * on up or cancel.
     */
    interface OnCircleSeekBarChangeListener {
        fun onProgressChanged(seekBar: HoloCircleSeekBar, progress: Int, fromUser: Boolean)

        fun onStartTrackingTouch(seekBar: HoloCircleSeekBar)

        fun onStopTrackingTouch(seekBar: HoloCircleSeekBar)
    }

    var max: Int = 100
        set(value) {
            // Zero or negative values become 1, so the divisions by max in onDraw and moveTo never
            // divide by zero.
            field = if (value > 0) value else 1
            invalidate()
        }
    var pointerColor: Int = Color.BLUE
        set(value) {
            field = value
            invalidate()
        }
    var pointerHaloColor: Int = Color.BLUE
        set(value) {
            field = value
            invalidate()
        }
    var wheelUnactiveColor: Int = Color.BLUE
        set(value) {
            field = value
            invalidate()
        }
    /** Text size of the value, in sp. */
    var textSize: Int = 20
        set(value) {
            field = value
            invalidate()
        }

    private var wheelColor = Color.LTGRAY
    private var textColor = Color.BLACK
    /**
     * Kept in 0..max when it is set through setValue.
     */
    private var value = 0f
    private var listener: OnCircleSeekBarChangeListener? = null

    private val density = context.resources.displayMetrics.density
    /**
     * Ring stroke and pointer sizes are given in dp and turned into pixels with the screen
     * density.
     */
    private val wheelWidth = 8 * density
    private val pointerRadius = 7 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val oval = RectF()

    fun setWheelColor(color: Int) {
        wheelColor = color
        invalidate()
    }

    fun setTextColor(color: Int) {
        textColor = color
        invalidate()
    }

    fun getValue(): Float = value

    fun setValue(newValue: Float) {
        // Out-of-range input is clamped, for example setValue(130f) with max 100 stores 100, and
        // setValue(-5f) stores 0.
        value = newValue.coerceIn(0f, max.toFloat())
        invalidate()
    }

    fun setOnSeekBarChangeListener(listener: OnCircleSeekBarChangeListener?) {
        this.listener = listener
    }

    private fun radius(): Float {
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        // The halo has radius 1.5 × pointerRadius, so subtracting that keeps a pointer at the
        // ring's edge inside the padding. With density 2 and a 200 px content square, the result
        // is 100 − 21 = 79.
        return Math.min(w, h) / 2f - pointerRadius * 1.5f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Square: the smaller side sets both.
        val size = Math.min(measuredWidth, measuredHeight).takeIf { it > 0 } ?: Math.max(measuredWidth, measuredHeight)
        // When the smaller side measures 0, the larger one is used instead, so an unconstrained
        // side does not collapse the view.
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val r = radius()
        // A view too small to fit the halo draws nothing.
        if (r <= 0) {
            return
        }
        oval.set(cx - r, cy - r, cx + r, cy + r)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = wheelWidth
        paint.color = wheelColor
        // The full ring is drawn first so that the progress arc is painted on top of it.
        canvas.drawArc(oval, 0f, 360f, false, paint)
        // For example, value 25 with max 100 gives a 90° sweep, from the top to three o'clock.
        val sweep = 360f * value / max
        paint.color = wheelUnactiveColor
        canvas.drawArc(oval, -90f, sweep, false, paint)

        // Canvas angles start at three o'clock and grow clockwise because y points down, so
        // subtracting 90 puts the pointer at the arc's end. A 90° sweep gives angle 0, so the
        // pointer sits at (cx + r, cy).
        val angle = Math.toRadians((sweep - 90f).toDouble())
        val px = cx + (r * Math.cos(angle)).toFloat()
        val py = cy + (r * Math.sin(angle)).toFloat()
        paint.style = Paint.Style.FILL
        paint.color = pointerHaloColor
        // Setting the colour also sets the alpha, so the halo's alpha has to be applied after the
        // colour.
        paint.alpha = 0x50
        canvas.drawCircle(px, py, pointerRadius * 1.5f, paint)
        paint.alpha = 0xFF
        paint.color = pointerColor
        canvas.drawCircle(px, py, pointerRadius, paint)

        textPaint.color = textColor
        // textSize is in sp, so it is scaled by scaledDensity to get pixels.
        textPaint.textSize = textSize * context.resources.displayMetrics.scaledDensity
        // Ascent is negative, so subtracting half of descent + ascent moves the baseline down to
        // centre the glyphs vertically on cy.
        canvas.drawText(Math.round(value).toString(), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops scrolling parents from taking over the drag once it has started on the
                // bar.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this)
                moveTo(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onStopTrackingTouch(this)
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    private fun moveTo(x: Float, y: Float) {
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // Angle clockwise from the top, 0..360.
        var degrees = Math.toDegrees(Math.atan2((y - cy).toDouble(), (x - cx).toDouble())) + 90
        // atan2 plus 90 ranges from −90 to 270; adding 360 to negatives gives 0..360 clockwise
        // from the top. A touch right of centre gives 90 (progress 25 of 100), left gives 270
        // (75), and just left of the top gives about 359.
        if (degrees < 0) {
            degrees += 360
        }
        // The result is not clamped, so a touch at exactly 360° yields max.
        val progress = Math.round(degrees / 360 * max).toInt()
        // With a listener set, the bar's value is left unchanged here; it moves only if the
        // listener calls setValue.
        if (listener != null) {
            listener!!.onProgressChanged(this, progress, true)
        } else {
            setValue(progress.toFloat())
        }
        invalidate()
    }
}
