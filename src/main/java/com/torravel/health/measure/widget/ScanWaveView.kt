/*
 * Animates rings spreading out from the bottom centre of the view and scatters an icon with a name
 * for each added device, placed higher the weaker its signal. All state changes pass through
 * waveHandler as messages, so timer ticks, new devices, start and stop are handled one at a time
 * on the handler's thread. Once started, a Timer posts an update every 20 ms that grows each ring,
 * drops the outermost one and adds a new one behind. Sizes taken in onMeasure set the ring radii
 * and the area where icons can be placed.
 */
package com.torravel.health.measure.widget

import org.jetbrains.anko.dip
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import com.torravel.health.measure.model.ble.ScanDevice
import com.torravel.health.other.util.DensityUtil
import com.dravanex.health.R
import java.util.ArrayList
import java.util.LinkedList
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * 扫描状态View
 */
class ScanWaveView(context: Context, color : Int) : View(context) {
    /**
     * Used both as the stroke width of each ring and as the gap between consecutive rings in
     * addCircle, so the bands sit edge to edge.
     */
    val ANNULAR_WIDTH: Float by lazy {
        DensityUtil.dpToPx(100.0f)
    }
    val STEP_WIDTH: Float by lazy {
        DensityUtil.dpToPx(2.0f)
    }
    val rd: Random by lazy {
        Random()
    }
    val event_update_waves = 0
    val event_new_scale = 1
    val event_start_waves = 2
    val event_stop_waves = 3
    /**
     * Bounds for the negated RSSI. For example, an RSSI of -70 becomes 70, giving pct = (70 - 55)
     * / 35 ≈ 0.43.
     */
    val MIN_RSSI = 55
    val MAX_RSSI = 90

    internal val scaleDrawable: Drawable by lazy {
        this@ScanWaveView.resources.getDrawable(R.drawable.bind_device_scan_scale)
    }
    internal val wristDrawable: Drawable by lazy {
        this@ScanWaveView.resources.getDrawable(R.drawable.wrist_band_band)
    }

    var timer: Timer? = null
    internal var myWidth = 0f
    internal var myHeight = 0f
    internal var maxRadius = 0f
    internal var minRadius = 0f
    var maxX = 0
    var maxY = 0
    internal var r = Color.red(color)
    internal var g = Color.green(color)
    internal var b = Color.blue(color)
    internal var waveColor = color
    internal var stepAlpha = 0f
    internal var circles: LinkedList<WaveCircle> = LinkedList<WaveCircle>()
    internal var devices: MutableList<ScanDevice> = ArrayList<ScanDevice>()
    internal var paint = Paint()
    var clickListener: ((ScanDevice) -> Unit)? = null
    internal var scanning = false

    /**
     * Created with no Looper argument, so it binds to the thread that builds the view. Every
     * message ends with invalidate().
     */
    val waveHandler = object : Handler() {
        public override fun handleMessage(msg: Message) {
            if (msg.what == event_update_waves) {
                val iter = circles.iterator()
                while (iter.hasNext()) {
                    iter.next().advance()
                }
                // Rings are appended in order and all grow at the same rate, so the head is always
                // the largest. At most one ring is removed per tick.
                val head = circles.peek()
                if (head != null) {
                    if (head.radius > maxRadius) {
                        circles.poll()
                    }
                }
                // With no rings, passing minRadius + ANNULAR_WIDTH makes the first ring start
                // exactly at minRadius. Otherwise a new ring is added once the newest one has
                // grown past minRadius, starting one band width inside it.
                if (circles.size == 0) {
                    addCircle(minRadius + ANNULAR_WIDTH)
                } else {
                    if (circles.last().radius > minRadius) {
                        addCircle(circles.last().radius)
                    }
                }
            }
            else if (msg.what == event_new_scale) {
                val device = msg.obj as ScanDevice
                var rssi = -device.rssi()
                if (rssi < MIN_RSSI) {
                    rssi = MIN_RSSI
                }
                if (rssi > MAX_RSSI) {
                    rssi = MAX_RSSI
                }
                val pct : Float = (rssi - MIN_RSSI).toFloat() / (MAX_RSSI - MIN_RSSI)
                var drawable = scaleDrawable
                if (device.type() == 1) {
                    drawable = wristDrawable
                }
                // A strong signal (pct 0) puts the band just above the bottom at maxY - 3 × icon
                // height. A weak one (pct 1) clamps it to 0 at the top. The random offset below
                // spreads icons within a band three icons tall.
                val top = Math.max(0f, maxY * (1 - pct) - drawable.intrinsicHeight * 3)
                // up to 30 random placements, stopping at the first one not overlapping another device
                for (i in 0..29) {
                    device.getRect().left = rd.nextInt(maxX).toFloat()
                    device.getRect().top = top + rd.nextInt(drawable.intrinsicHeight * 3)
                    device.getRect().right = device.getRect().left + drawable.intrinsicWidth
                    // The rect extends by textSize below the icon so that the name label also
                    // counts for overlap and touch.
                    device.getRect().bottom = device.getRect().top + drawable.intrinsicHeight + paint.textSize

                    // Any overlap with an existing rect rejects a spot. If all 30 tries fail, the
                    // last spot is kept.
                    var ok = true
                    for (sd in devices) {
                        if (sd.getRect().intersects(device.getRect().left, device.getRect().top, device.getRect().right, device.getRect().bottom)) {
                            ok = false
                        }
                    }
                    if (ok) {
                        break
                    }
                }
                devices.add(device)
            }
            else if (msg.what == event_start_waves) {
                // The flag keeps repeated start messages from creating more than one timer. The
                // first tick comes after 100 ms and later ticks every 20 ms.
                if (!scanning) {
                    scanning = true
                    timer?.cancel()
                    timer = Timer()
                    timer?.schedule(waveTask, 100, 20)
                }
            }
            else if (msg.what == event_stop_waves) {
                // Stopping discards all rings and placed devices, so a later start begins from an
                // empty view.
                scanning = false
                timer?.cancel()
                timer = null
                devices.clear()
                circles.clear()
            }
            invalidate()
        }
    }

    /**
     * The getter builds a new TimerTask on each access, which lets a new timer schedule a fresh
     * task after a stop.
     */
    val waveTask: TimerTask get() = object : TimerTask() {
        public override fun run() {
            waveHandler.sendEmptyMessage(event_update_waves)
        }
    }

    fun startWaves() {
        waveHandler.sendEmptyMessage(event_start_waves)
    }

    fun stopWaves() {
        waveHandler.sendEmptyMessage(event_stop_waves)
    }

    /**
     * Returns true at once. Placement happens later, when the handler processes the message.
     */
    fun addDevice(device: ScanDevice): Boolean {
        val message = Message()
        message.what = event_new_scale
        message.obj = device
        waveHandler.sendMessage(message)
        return true
    }

    inner class WaveCircle {
        var radius = 0f
        var color = 0

        /**
         * Below minRadius only the radius changes. Beyond it, alpha falls linearly with distance.
         * Halfway between minRadius and maxRadius it is 256 - (127.5 + 0.5) = 128.
         */
        fun advance() {
            radius += STEP_WIDTH
            if (radius > minRadius) {
                color = Color.argb(256 - (((radius - minRadius) / (maxRadius - minRadius)) * 255 + 0.5f).toInt(), r, g, b)
            }
        }
    }

    fun addCircle(inRadius: Float) {
        val circle = WaveCircle()
        circle.radius = inRadius - ANNULAR_WIDTH
        circle.color = Color.argb(255, r, g, b)
        circles.add(circle)
    }

    init {
        paint.isAntiAlias = true
        paint.textSize = DensityUtil.spToPx(15.0f)
    }

    /**
     * maxX and maxY come from scaleDrawable's size and are used for both icon types. maxRadius is
     * the full height because the rings are centred on the bottom edge.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        myWidth = measuredWidth.toFloat()
        myHeight = measuredHeight.toFloat()
        maxX = measuredWidth - scaleDrawable.intrinsicWidth
        maxY = measuredHeight - scaleDrawable.intrinsicHeight
        minRadius = context.dip(64).toFloat()
        maxRadius = myHeight
        stepAlpha = 255 * STEP_WIDTH / (maxRadius - minRadius)
    }

    override fun onDraw(canvas: Canvas) {
        paint.alpha = 255
        paint.setStyle(Paint.Style.FILL)
        paint.color = waveColor
        // The filled disc of radius minRadius covers the area where new rings are still inside
        // minRadius.
        canvas.drawCircle(myWidth / 2, myHeight, minRadius, paint)
        paint.setStyle(Paint.Style.STROKE)
        // The extra 1 dp makes neighbouring bands overlap slightly so no seam shows between them.
        paint.strokeWidth = ANNULAR_WIDTH + context.dip(1)
        var i = 0
        while (i < circles.size) {
            val circle = circles[i]
            DensityUtil.drawArc(canvas, paint, myWidth / 2, myHeight, circle.color, circle.radius, 0f, 360f)
            ++i
        }
        paint.textAlign = Paint.Align.CENTER
        paint.setStyle(Paint.Style.FILL)
        val textMetrics = paint.getFontMetrics()
        for (device in devices) {
            var drawable = scaleDrawable
            if (device.type() == 1) {
                drawable = wristDrawable
            }
            drawable.setBounds(device.x().toInt(), device.y().toInt(), device.x().toInt() + drawable.intrinsicWidth, device.y().toInt() + drawable.intrinsicHeight)
            drawable.draw(canvas)
            if (!device.isActive()) {
                paint.setColor(Color.BLACK)
            } else {
                paint.setColor(Color.GREEN)
            }
            // Ascent is negative, so subtracting it puts the top of the text at the bottom edge of
            // the icon. The label is centred horizontally under the icon.
            canvas.drawText(device.name(), device.x() + drawable.intrinsicWidth/2, device.y() + drawable.intrinsicHeight - textMetrics.ascent, paint)
        }
    }

    /**
     * 点击事件
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true on ACTION_DOWN makes the view receive the matching ACTION_UP. There, only
        // the first device in list order whose rect contains the point is reported.
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> for (device in devices) {
                if (device.getRect().contains(event.getX(), event.getY())) {
                    clickListener?.invoke(device)
                    break
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
