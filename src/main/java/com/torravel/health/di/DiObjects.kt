/*
 * These objects give Java callers static access to top-level and extension helpers. Each
 * @JvmStatic member forwards its arguments to the Kotlin function of that name, passing the styled
 * view as the receiver, and none of them keeps state. Several members are aliases for one helper,
 * such as styleText for setTextStyle, or styleRecordTime for setCaptionTextStyle.
 */
package com.torravel.health.di

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.health.other.widget.imageview.CircleImageView
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import java.util.Date

/**
 * The view-id and date helpers of CommonUtils.kt under the class name their callers use.
 */
object CommonUtils {
    /**
     * The package-qualified call is needed: without it, the name would resolve to this member
     * itself and recurse without end.
     */
    @JvmStatic
    fun generateViewId(): Int = com.torravel.health.di.generateViewId()

    @JvmStatic
    fun formatDate(date: Date, format: String): String = date.formatDate(format)

    @JvmStatic
    fun parseDate(text: String): Date = text.parseDate()
}

/**
 * The text styles of StyleHelpers.kt, taking the styled view as first argument.
 */
object StyleHelpers {
    @JvmStatic
    fun setTextStyle(tv: TextView, textSize: Float, argbColor: Int) = tv.setTextStyle(textSize, argbColor)

    @JvmStatic
    fun styleText(tv: TextView, textSize: Float, argbColor: Int) = tv.setTextStyle(textSize, argbColor)

    @JvmStatic
    fun setTitleTextStyle(tv: TextView) = tv.setTitleTextStyle()

    @JvmStatic
    fun setBodyTextStyle(tv: TextView) = tv.setBodyTextStyle()

    @JvmStatic
    fun setSubTextStyle(tv: TextView) = tv.setSubTextStyle()

    @JvmStatic
    fun setCaptionTextStyle(tv: TextView) = tv.setCaptionTextStyle()

    @JvmStatic
    fun setSmallTextStyle(tv: TextView) = tv.setSmallTextStyle()

    /**
     * These three are named after where they are used, and each maps onto one of the general text
     * styles above.
     */
    @JvmStatic
    fun styleRecordTime(tv: TextView) = tv.setCaptionTextStyle()

    @JvmStatic
    fun styleSectionTime(tv: TextView) = tv.setSubTextStyle()

    @JvmStatic
    fun styleDistributeText(tv: TextView) = tv.setBodyTextStyle()

    @JvmStatic
    fun setTagStyle(tv: TextView, tagColor: Int, height: Int) = tv.setTagStyle(tagColor, height)

    /**
     * This call is qualified for the same reason as generateViewId, since this object declares a
     * member with the same name.
     */
    @JvmStatic
    fun getColorPale(context: Context): Int = com.torravel.health.di.getColorPale(context)

    @JvmStatic
    fun getColorMidAlt(context: Context): Int = com.torravel.health.di.getColorMidAlt(context)

    @JvmStatic
    fun textColorMidAlt(context: Context): Int = com.torravel.health.di.getColorMidAlt(context)
}

/**
 * The view factories and divider helpers of ViewFactories.kt under the class name their callers use.
 */
object ViewFactories {
    /**
     * Each read returns the factory held by the top-level property, and the caller invokes it with
     * a Context.
     */
    @JvmStatic
    val ptrFrameFactory: (Context) -> PtrClassicFrameLayout
        get() = com.torravel.health.di.ptrFrameFactory

    @JvmStatic
    val circleImageFactory: (Context) -> CircleImageView
        get() = com.torravel.health.di.circleImageFactory

    @JvmStatic
    val linearLayoutFactory: (Context) -> _LinearLayout
        get() = com.torravel.health.di.linearLayoutFactory

    @JvmStatic
    fun setDividers(layout: LinearLayout, dividerSize: Int, dividerColor: Int = getColorPale(layout.context), dividerMargin: Int = 0) =
            layout.setDividers(dividerSize, dividerColor, dividerMargin)

    /**
     * The defaults work as in setDividers: when the size is left out, 1dp is converted using the
     * layout's context, which only Kotlin callers can rely on.
     */
    @JvmStatic
    fun setBackgroundWithDividers(layout: LinearLayout, dividerMargin: Int = 0, dividerSize: Int = layout.context.dip(1), dividerColor: Int = 0xffcccccc.toInt()) =
            layout.setBackgroundWithDividers(dividerMargin, dividerSize, dividerColor)
}
