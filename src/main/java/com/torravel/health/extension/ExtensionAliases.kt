package com.torravel.health.extension

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.health.base.adapter.BaseItemView
import com.torravel.health.base.adapter.HolderConverter
import com.torravel.health.di.findActivityView
import com.torravel.health.di.findFragmentView
import com.torravel.health.di.findViewInView
import com.torravel.health.di.generateViewId
import com.torravel.health.di.setDividers as diSetDividers
import com.torravel.health.di.setRoundedButtonStyle
import com.torravel.health.di.setTextStyle as diSetTextStyle
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.other.widget.switchbutton.SwitchButton
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import java.util.Date
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/*
 * The helpers of this package under the names and call forms the screens use: the colour
 * getters as functions, the write-only image url properties as setters, view lookups as bindView.
 */

fun getTitleColor(context: Context): Int = context.titleColor

@JvmName("getTitleColorOf")
fun Context.getTitleColor(): Int = titleColor

fun getBackgroudColor(context: Context): Int = context.backgroudColor

@JvmName("getBackgroudColorOf")
fun Context.getBackgroudColor(): Int = backgroudColor

fun getDividerColor(context: Context): Int = context.dividerColor

fun getGray999999(context: Context): Int = context.gray999999

fun getGrayC5C5C5(context: Context): Int = context.grayC5C5C5

@JvmName("getLineColorOf")
fun Context.getLineColor(): Int = lineColor

@JvmName("getNormalTextColorOf")
fun Context.getNormalTextColor(): Int = normalTextColor

val Context.colorGray: Int
    get() = 0xff999999.toInt()

val Context.colorPale: Int
    get() = 0xffe6e6e6.toInt()

@JvmName("setWebUrlOf")
fun ImageView.setWebUrl(url: String?) {
    webUrl = url
}

@JvmName("setPictureUrlOf")
fun ImageView.setPictureUrl(url: String?) {
    pictureUrl = url
}

@JvmName("setCircleAvatarUrlOf")
fun ImageView.setCircleAvatarUrl(url: String?) {
    circleAvatarUrl = url
}

fun newViewId(): Int = generateViewId()

fun nextViewId(): Int = generateViewId()

fun TextView.textStyle(textSize: Float, argbColor: Int) = diSetTextStyle(textSize, argbColor)

@JvmName("setTextStyleOf")
fun TextView.setTextStyle(textSize: Float, argbColor: Int) = diSetTextStyle(textSize, argbColor)

fun TextView.appearance_Medium() {
    setTextAppearance(context, android.R.style.TextAppearance_Medium)
}

/** 15dp left and right, 10dp top and bottom. */
fun View.linearPadding() {
    setPadding(dip(15), dip(10), dip(15), dip(10))
}

fun Button.roundedButtonStyle(fillColor: Int, labelColor: Int, labelSize: Float) =
        setRoundedButtonStyle(fillColor, labelColor, labelSize)

@JvmName("setDividersOf")
fun LinearLayout.setDividers(dividerSize: Int, dividerColor: Int = 0xffe6e6e6.toInt(), dividerMargin: Int = 0) =
        diSetDividers(dividerSize, dividerColor, dividerMargin)

fun String.getToDate(): Date? = DateUtils.stringToDate(this)

@JvmName("getToDateOf")
fun getToDate(text: String): Date? = DateUtils.stringToDate(text)

inline fun ViewManager.switchButton(init: SwitchButton.() -> Unit): SwitchButton =
        ankoView({ SwitchButton(it) }, 0, init)

/* ---- bindView: lazy lookup of a view by id on first read ---- */

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = findActivityView(id)

fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> = findFragmentView(id)

fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> = findViewInView(id)

fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> = Finder { d: Dialog -> d.findViewById<View>(id) }

fun <V : View> BaseItemView<*>.bindView(id: Int): ReadOnlyProperty<BaseItemView<*>, V> = Finder { item: BaseItemView<*> -> item.containerView.findViewById<View>(id) }

fun <V : View> BaseItemView<*>.findBaseView(id: Int): ReadOnlyProperty<BaseItemView<*>, V> = bindView(id)

fun <V : View> HolderConverter<*>.bindView(id: Int): ReadOnlyProperty<HolderConverter<*>, V> = Finder { h: HolderConverter<*> -> h.view.findViewById<View>(id) }

/** Looks the view up on the first read and keeps it. */
private class Finder<T, V : View>(private val find: (T) -> View?) : ReadOnlyProperty<T, V> {
    private var value: V? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: T, property: KProperty<*>): V {
        value?.let { return it }
        val v = find(thisRef) as? V ?: throw IllegalStateException("View for '${property.name}' not found.")
        value = v
        return v
    }
}

/**
 * A PtrClassicFrameLayout built in code: after its children are added, prepareContentView does
 * what inflation would (onFinishInflate picks the header and the content view).
 */
open class AnkoPtrClassicFrameLayout(context: Context) : `in`.srain.cube.views.ptr.PtrClassicFrameLayout(context) {
    fun prepareContentView() {
        onFinishInflate()
    }
}

/**
 * For a pull-to-refresh layout built in code (an AnkoPtrClassicFrameLayout): picks its header and
 * content once the children are added. An inflated layout has done this already.
 */
fun `in`.srain.cube.views.ptr.PtrFrameLayout.prepareContentView() {
    (this as? AnkoPtrClassicFrameLayout)?.prepareContentView()
}
