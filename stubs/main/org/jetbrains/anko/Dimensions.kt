// Stand-in for the Anko library (org.jetbrains.anko): dp/sp conversions and the layout size constants.
@file:JvmName("DimensionsKt")

package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Density-independent pixels to pixels, rounded to the nearest pixel. */
fun Context.dip(value: Int): Int = Math.round(value * resources.displayMetrics.density)

fun Context.dip(value: Float): Int = Math.round(value * resources.displayMetrics.density)

/** Scale-independent pixels to pixels, rounded to the nearest pixel. */
fun Context.sp(value: Int): Int = Math.round(value * resources.displayMetrics.scaledDensity)

fun Context.sp(value: Float): Int = Math.round(value * resources.displayMetrics.scaledDensity)

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Int = context.dip(value)

fun View.sp(value: Int): Int = context.sp(value)

fun View.sp(value: Float): Int = context.sp(value)

