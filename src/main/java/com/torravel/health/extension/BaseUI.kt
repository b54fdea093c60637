/*
 * Extension helpers for styling Android views: theme-tinted bitmaps, a fixed palette of ARGB color
 * constants, preset text sizes and colors, rounded backgrounds, and spans that size a number and
 * its unit differently. All fontN presets funnel into font, which forces an opaque alpha.
 * formatValue(Float) formats the number through NumberUtils, then delegates to the String
 * overload.
 */
package com.torravel.health.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torravel.health.base.BaseApplication
import com.torravel.health.base.drawable.RoundBgDrawable
import com.torravel.health.domain.other.number.NumberUtils
import com.torravel.health.other.image.ImageUtils
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColor

fun Context.themeColorBitmap(themeColor:Int, resourceId:Int):Bitmap{
    // !! turns a null result from replaceColorPix into a NullPointerException.
    return ImageUtils.replaceColorPix(this, resourceId, themeColor)!!
}

fun ImageView.themeColorResourceId(themeColor:Int, resourceId:Int){
    this.setImageBitmap(context.themeColorBitmap(themeColor, resourceId))
}

val Context.themeColor:Int
    get(){
        // Throws ClassCastException unless the application object is a BaseApplication.
        return (applicationContext as BaseApplication).themeColor
    }

/**
 * 默认按钮高度
 */
val Context.DEFAULT_BUTTON_HEIGHT:Int
    get(){
        return dip(42)
    }
val View.DEFAULT_BUTTON_HEIGHT:Int
    get(){
        return this.context.DEFAULT_BUTTON_HEIGHT
    }


fun TextView.font(textSize:Float, textColor:Int){
    // The Float overload of setTextSize takes the size in sp.
    this.setTextSize(textSize)
    // ORing in 0xff000000 forces full alpha, so the presets can pass 0x666666 and get opaque
    // 0xff666666.
    this.textColor = 0xff000000.toInt() or textColor
}
/**扩展颜色**/
val Context.titleColor:Int
    get(){
        return 0xff333333.toInt()
    }

val Context.normalTextColor:Int
    get(){
        return 0xff999999.toInt()
    }

val Context.gray999999:Int
    get(){
        return 0xff999999.toInt()
    }
val Context.lineColor:Int
    get(){
        return 0xffe6e6e6.toInt()
    }

val Context.backgroudColor:Int
    get(){
        return 0xfff4f4f4.toInt()
    }

val Context.dividerColor:Int
    get(){
        return 0xffe6e6e6.toInt()
    }

val Context.grayC5C5C5:Int
    get(){
        return 0xffc5c5c5.toInt()
    }

val Context.gray333333:Int
    get(){
        return 0xff333333.toInt()
    }

val Context.logoGray:Int
    get(){
        return 0xff666666.toInt()
    }
/**字体大小**/
fun TextView.font8(){
    font(15f ,0x666666)
}
fun TextView.font7(){
    font(10f ,0x999999)
}

fun TextView.font6(){
    font(12f ,0x999999)
}

fun TextView.font5(){
    font(13f,0x999999)
}

fun TextView.font4(){
    font(15f,0x999999)
}

fun TextView.font1(){
    font(17f,0x333333)
}

fun TextView.font2(){
    font(16f,0x333333)
}

fun TextView.font3(){
    font(15f,0x333333)
}


fun Button.style(fillColor:Int = Color.WHITE, textColor:Int = 0xff0FBFEF.toInt(), textSize:Float = 16f,
                 strokeColor:Int = Color.TRANSPARENT, corner:Int = context.dip(20f)){
    this.gravity = Gravity.CENTER
    this.setTextColor(textColor)
    this.setTextSize(textSize)
    val gd = GradientDrawable()
    // The stroke is always 1dp wide; with the default transparent strokeColor it draws nothing
    // visible.
    gd.setStroke(context.dip(1), strokeColor)
    gd.cornerRadius = corner.toFloat()
    gd.setColor(fillColor)
    this.background = gd
}


fun TextView.roundBg(color:Int, height:Int = 0){
    // A height of 0 selects the 42dp default. Horizontal padding is half the height, so 84px gives
    // 42px on each side.
    val h = if(height==0) DEFAULT_BUTTON_HEIGHT else height
    gravity = Gravity.CENTER
    horizontalPadding = h/2
    backgroundDrawable = RoundBgDrawable(color)
    minHeight = h
}

fun TextView.formatValueWithUnit(valueWithUnit:String, valueSize:Int, color: Int, unitSize:Int = 0){
    this.textColor = color
    val sBuilder = SpannableStringBuilder(valueWithUnit)

    var i = 0
    // Each character is sized on its own: digits and '.' get valueSize, while everything else,
    // spaces and '-' included, gets unitSize. "12.5kg" gives four value-sized characters and two
    // unit-sized ones. The true flag makes both sizes dip.
    valueWithUnit.toCharArray().forEach {
        if("0123456789.".indexOf(""+it)!=-1){
            sBuilder.setSpan(AbsoluteSizeSpan(valueSize, true), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        else {
            sBuilder.setSpan(AbsoluteSizeSpan(unitSize, true), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        i++
    }
    text = sBuilder
}

fun TextView.formatValue(value:Float, valueSize:Int, color: Int, unit:String = "", unitSize:Int = 0){
    formatValue(NumberUtils.format(value), valueSize, color, unit, unitSize)
}
fun TextView.formatValue(value:String, valueSize:Int, color: Int, unit:String = "", unitSize:Int = 0){
    this.textColor = color

    // The separating space belongs to the unit span: "72" and "kg" give "72 kg", with 0..2 at
    // valueSize and 2..5 at unitSize. With an empty unit, no unit span is set and the text ends in
    // an unsized space.
    val valueAndUnit = value + " " + unit
    val sBuilder = SpannableStringBuilder(valueAndUnit)
    sBuilder.setSpan(AbsoluteSizeSpan(valueSize, true), 0, value.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    if(unit.length>0)
        sBuilder.setSpan(AbsoluteSizeSpan(unitSize, true), value.length, valueAndUnit.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

    text = sBuilder
}
