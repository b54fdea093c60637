/*
 * A custom Android view that draws rings growing out of a filled half-circle at the bottom centre
 * and places an icon and name for each scanned BLE device. All state changes go through
 * waveHandler: startWare, stopWare and addDevice post messages to it, and while scanning a Timer
 * posts an update every 20 ms that grows each ring, drops the oldest past maxRadius and appends
 * new ones. Each handled message ends in invalidate, so onDraw repaints rings and devices, and a
 * tap on a device's rect is reported to clickListener. onMeasure must run before devices arrive,
 * since it sets maxX, maxY and the radii used for placement and fading.
 */
package com.torravel.health.measure.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import com.torravel.health.R
import com.torravel.health.measure.model.ble.ScanDevice
import com.torravel.health.other.ui.UIUtils
import org.jetbrains.anko.dip
import java.util.LinkedList
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * Description: 蓝牙搜索指示View
 */
class BleWaveView : View {
    /**
     * The RSSI is negated and clamped into MIN_RSSI..MAX_RSSI before being mapped to a 0..1 ratio
     * for the vertical position.
     */
    val MIN_RSSI = 55
    val MAX_RSSI = 90
    val STEP_WIDTH by lazy{
        UIUtils.dpToPx(2f)
    }
    val ANNULAR_WIDTH by lazy { UIUtils.dpToPx(100f) }
    val event_update_waves = 0
    val event_new_scale = 1
    val event_start_waves = 2
    val event_stop_waves = 3
    val rd by lazy { Random() }

    internal val scaleDrawable by lazy {
        resources.getDrawable(R.drawable.bind_device_scan_scale)
    }

    internal val wristDrawable by lazy {resources.getDrawable(R.drawable.wrist_band_band)}


    /**
     * Ordered oldest first: the head has the largest radius and is dropped first, and new rings
     * are appended at the tail.
     */
    internal var circles = LinkedList<Circle>()

    internal var devices: MutableList<ScanDevice> = ArrayList()

    internal var waveColor: Int = 0

    var timer: Timer? = null

    /**
     * Colour channels of waveColor, reused by addCircle and Circle.extend so fading rings keep the
     * same hue.
     */
    internal var r: Int = 0
    internal var g: Int = 0
    internal var b: Int = 0

    internal var myWidth: Float = 0.toFloat()
    internal var myHeight: Float = 0.toFloat()

    internal var minRadius: Float = 0.toFloat()
    internal var maxRadius: Float = 0.toFloat()

    internal var stepAlpha: Float = 0.toFloat()

    internal var paint: Paint = Paint()

    internal var scanning: Boolean = false

    var clickListener : ((ScanDevice) -> Unit)? = null

    //声波 Handler
    val waveHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                event_update_waves//更新波形
                -> {
                    for (circle in circles) {
                        circle.extend()
                    }

                    //如果顶部的圆已经超出范围则扔掉
                    val circle = circles.peek()
                    // Only the head is checked, so at most one ring is removed per tick.
                    if (circle != null && circle.radius > maxRadius) {
                        circles.poll()
                    }

                    if (circles.size == 0) {
                        // addCircle subtracts ANNULAR_WIDTH, so this first ring starts at exactly
                        // minRadius.
                        addCircle(minRadius + ANNULAR_WIDTH)
                    } else {
                        //如果新的圆已经跨过第一个圆增长的范围的话,再生成一个
                        if (circles.last().radius > minRadius) {
                            // The new ring starts ANNULAR_WIDTH inside the last one, so rings stay
                            // one ring width apart.
                            addCircle(circles.last().radius)
                        }
                    }
                }

                event_new_scale//增加一个新的设备
                -> {
                    val device = msg.obj as ScanDevice
                    // After negation a stronger signal is a smaller number.
                    var rssi = -device.rssi

                    if (rssi < MIN_RSSI) {
                        rssi = MIN_RSSI
                    }
                    if (rssi > MAX_RSSI) {
                        rssi = MAX_RSSI
                    }

                    // Example: RSSI -60 gives 60 and ratio (60-55)/35 ≈ 0.14; RSSI -55 or stronger
                    // gives 0, and -90 or weaker gives 1.
                    val ratio = (rssi - MIN_RSSI).toFloat() / (MAX_RSSI - MIN_RSSI).toFloat()

                    // The band top is (1 - ratio) * maxY minus three icon heights, floored at 0,
                    // so strong devices sit low near the ring centre and weak ones near the top.
                    val drawable = if(device.deviceType == 1) wristDrawable else scaleDrawable
                    //30次循环生成RECT
                    val top = Math.max(0f, (1 - ratio) * maxY - drawable.intrinsicHeight * 3)
                    // Up to 30 random places are tried; the first that meets no device already
                    // drawn stays in device.rect (else the last one tried).
                    for (i in 0..29) {
                        // Random.nextInt needs a positive bound, so the view must be measured
                        // wider than the scale icon before a device is placed.
                        device.rect.left = rd.nextInt(maxX).toFloat()
                        device.rect.top = top + rd.nextInt(drawable.intrinsicHeight * 3).toFloat()
                        device.rect.right = device.rect.left + drawable.intrinsicWidth.toFloat()
                        // The rect extends one text size below the icon to cover the name drawn
                        // there.
                        device.rect.bottom = device.rect.top + drawable.intrinsicHeight.toFloat() + paint.textSize

                        //判断生成的RECT是否和现有的重合
                        if (devices.none { RectF.intersects(it.rect, device.rect) }) break
                    }
                    // The device is added even if all 30 tries overlapped.
                    devices.add(device)

                }

                event_start_waves//开始声波
                -> {
                    // This guard keeps repeated start messages from creating a second timer.
                    if (!scanning) {
                        scanning = true
                        timer?.cancel()
                        timer = Timer()
                        // Every read of waveTask builds a new TimerTask, which is needed because a
                        // TimerTask cannot be scheduled twice.
                        timer?.schedule(waveTask, 100, 20)
                    }
                }


                event_stop_waves//停止声波
                -> {
                    scanning = false
                    timer?.cancel()
                    timer = null
                    // Clearing devices and rings makes the next start begin from an empty view.
                    devices.clear()
                    circles.clear()
                }
            }
            invalidate()
        }
    }

    val waveTask: TimerTask
        get() = object : TimerTask() {
            override fun run() {
                waveHandler.sendEmptyMessage(event_update_waves)
            }
        }

    constructor(context: Context, themeColor: Int) : super(context) {
        waveColor = themeColor
        r = Color.red(waveColor)
        g = Color.green(waveColor)
        b = Color.blue(waveColor)

        paint.isAntiAlias = true
        paint.textSize = UIUtils.spToPx(15f).toFloat()
    }

    var maxX: Int = 0

    var maxY: Int = 0

    fun initThemeColor(themeColor: Int) {
        waveColor = themeColor
        r = Color.red(waveColor)
        g = Color.green(waveColor)
        b = Color.blue(waveColor)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        myWidth = measuredWidth.toFloat()
        myHeight = measuredHeight.toFloat()

        // Both bounds use the scale icon's size, even for devices drawn with the wrist icon.
        maxX = measuredWidth - scaleDrawable.intrinsicWidth
        maxY = measuredHeight - scaleDrawable.intrinsicHeight

        minRadius = context.dip(64).toFloat()
        maxRadius = myHeight
        stepAlpha = 255 * STEP_WIDTH / (maxRadius - minRadius)
    }

    override fun onDraw(canvas: Canvas) {

        //画点
        paint.alpha = 255
        paint.style = Paint.Style.FILL
        paint.color = waveColor
        // The centre lies on the bottom edge, so only the upper half of the circle is visible.
        canvas.drawCircle(myWidth / 2f, myHeight, minRadius, paint)

        //画动画
        paint.style = Paint.Style.STROKE
        // The stroke is one dip wider than the ring spacing.
        paint.strokeWidth = (ANNULAR_WIDTH + context.dip(1)).toFloat()
        for (circle in circles) {
            UIUtils.drawAnnular(canvas, paint, myWidth / 2f, myHeight, circle.color, circle.radius, 0f, 360f)
        }

        paint.textAlign = Paint.Align.CENTER
        paint.style = Paint.Style.FILL
        val fontMetrics = paint.fontMetrics
        for (deviceTemp in devices) {
            val drawable = if(deviceTemp.deviceType == 1) wristDrawable else scaleDrawable
            drawable.setBounds(deviceTemp.x.toInt(), deviceTemp.y.toInt(), deviceTemp.x.toInt() + drawable.intrinsicWidth, deviceTemp.y.toInt() + drawable.intrinsicHeight)
            //画图标
            drawable.draw(canvas)

            //画设备名
            if (!deviceTemp.hasBind) {
                paint.color = Color.BLACK
            } else {
                paint.color = Color.GREEN
            }
            // The font ascent is negative, so subtracting it puts the top of the text just below
            // the icon.
            canvas.drawText(deviceTemp.showName, deviceTemp.x + drawable.intrinsicWidth / 2, deviceTemp.y + drawable.intrinsicHeight - fontMetrics.ascent, paint)
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true on DOWN is what lets this view receive the matching UP.
            MotionEvent.ACTION_DOWN//开始手指触摸屏幕
            -> return true

            MotionEvent.ACTION_UP//抬起手指
            -> {
            }

            MotionEvent.ACTION_CANCEL//取消手指触摸
            -> return super.onTouchEvent(event)

            else -> return super.onTouchEvent(event)
        }
        // This is reached only on UP, and only the first device whose rect holds the
        // point is reported.
        for (device in devices) {
            if (device.rect.contains(event.x, event.y)) {
                clickListener?.invoke(device)
                break
            }
        }
        return super.onTouchEvent(event)
    }

    //开始声波
    fun startWare() {
        waveHandler.sendEmptyMessage(event_start_waves)
    }

    //停止声波
    fun stopWare() {
        waveHandler.sendEmptyMessage(event_stop_waves)
    }

    //增加发现的设备
    fun addDevice(device: ScanDevice): Boolean {
        // The device is posted to waveHandler rather than added here, so the list is only changed
        // inside handleMessage; the result is always true.
        val message = Message()
        message.what = event_new_scale
        message.obj = device
        waveHandler.sendMessage(message)
        return true
    }

    //增加一个波圈
    fun addCircle(minRadius: Float) {
        // The parameter shadows the field of the same name; the ring starts ANNULAR_WIDTH inside
        // the value passed.
        val circle = Circle()
        circle.radius = minRadius - ANNULAR_WIDTH
        circle.color = Color.argb(255, r, g, b)
        circles.add(circle)
    }


    /**
     * An inner class, so extend can read STEP_WIDTH, the view's radii and r, g, b.
     */
    inner class Circle {
        internal var radius: Float = 0.toFloat()
        internal var color: Int = 0

        //扩大圈圈
        fun extend() {
            //圆的半径增大范围
            radius += STEP_WIDTH

            //当圆超出最小半径的时候，颜色逐渐变淡
            if (radius > minRadius) {
                // Alpha falls linearly from minRadius to maxRadius: halfway out, (0.5 * 255 + 0.5)
                // truncates to 128, giving alpha 128, and at maxRadius it reaches 1.
                color = Color.argb((256 - ((radius - minRadius) / (maxRadius - minRadius) * 255 + 0.5f).toInt()), r, g, b)
            }
        }
    }


}
