// Stand-in for the Anko library (org.jetbrains.anko): the margin property setters in call form,
// as some callers write them (params.setHorizontalMargin(x) for params.horizontalMargin = x).
@file:JvmName("MarginSettersKt")

package org.jetbrains.anko

import android.view.ViewGroup

fun ViewGroup.MarginLayoutParams.setHorizontalMargin(v: Int) {
    horizontalMargin = v
}

fun ViewGroup.MarginLayoutParams.setVerticalMargin(v: Int) {
    verticalMargin = v
}
