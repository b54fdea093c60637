/*
 * Draws a heart-rate interval bitmap centred horizontally 10dp below the top, then, for each value
 * in rateArray, a value badge just left of it with the number centred in it. Each badge's height
 * follows the value on a 0–225 scale of the bitmap; setRateData swaps the values and calls
 * invalidate so onDraw repaints them.
 */
package com.torravel.health.wristband.view.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

import com.torravel.health.R

import org.jetbrains.anko.dip

/**
 * @类描述：心率的自定义view
 */
class HeartRateView(context: Context) : View(context) {

    var rateArray=intArrayOf(100,150,200)

    override fun onDraw(canvas: Canvas?) {
        val paint=Paint()
        paint.isAntiAlias=true
        paint.color = 0xffffffff.toInt()
        val bitmapBg=BitmapFactory.decodeResource(context.resources,R.drawable.heart_rate_interval_view)
        val bitmapBgStartX=( width-bitmapBg.width).toFloat()/2
        val bitmapBgStartY=dip(10).toFloat()
        canvas?.drawBitmap(bitmapBg,bitmapBgStartX,bitmapBgStartY,paint)
        //标尺控制
        val heightScale= bitmapBg.height.toFloat()/225
        //数值的背景图片
        val bitmapOvalValue=BitmapFactory.decodeResource(context.resources,R.drawable.heart_rate_value_bg)
        val offsetOvalBgDip=bitmapOvalValue.width
        // Each rate sits on a 0–225 scale measured up from the bitmap's bottom: with a 450px
        // bitmap heightScale is 2, so 150 lands 450 − 300 = 150px below the bitmap's top.
        rateArray.forEach {
            //实际高度
            val realHeight=bitmapBgStartY+bitmapBg.height-it*heightScale
            val rightOffset=dip(10)
            //画图形的背景
            canvas?.drawBitmap(bitmapOvalValue,bitmapBgStartX- offsetOvalBgDip -rightOffset,realHeight-(bitmapOvalValue.height/2),paint)
            //画心率数值
            paint.textSize= dip(13).toFloat()
            paint.textAlign=Paint.Align.CENTER
            // The text is centred 2dp left of the badge's centre, and adding fontMetrics.bottom to
            // the baseline lowers it so the digits sit around that height.
            canvas?.drawText("$it",bitmapBgStartX-(offsetOvalBgDip/2)-rightOffset - dip(2),realHeight+ paint.fontMetrics.bottom,paint)
        }

    }

    fun setRateData(rateArray:IntArray){
       this.rateArray=rateArray
       invalidate()
    }
}
