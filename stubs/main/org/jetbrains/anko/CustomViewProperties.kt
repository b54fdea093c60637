// Stand-in for the Anko library (org.jetbrains.anko): padding and background-drawable properties on View.
@file:JvmName("CustomViewPropertiesKt")

package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) {
        background = v
    }

var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)

/** Left and right padding; reading it works only while both are equal. */
var View.horizontalPadding: Int
    get() {
        if (paddingLeft == paddingRight) return paddingLeft
        throw AnkoException("'horizontalPadding' differs between left and right")
    }
    set(v) = setPadding(v, paddingTop, v, paddingBottom)

/** Top and bottom padding; reading it works only while both are equal. */
var View.verticalPadding: Int
    get() {
        if (paddingTop == paddingBottom) return paddingTop
        throw AnkoException("'verticalPadding' differs between top and bottom")
    }
    set(v) = setPadding(paddingLeft, v, paddingRight, v)

/** All four paddings; reading it works only while all four are equal. */
var View.padding: Int
    get() {
        if (paddingLeft == paddingRight && paddingLeft == paddingTop && paddingLeft == paddingBottom) return paddingLeft
        throw AnkoException("'padding' is not the same on all sides")
    }
    set(v) = setPadding(v, v, v, v)
