// Stand-in for the Anko library (org.jetbrains.anko): margin properties on MarginLayoutParams.
@file:JvmName("CustomLayoutPropertiesKt")

package org.jetbrains.anko

import android.view.ViewGroup

/** All four margins at once; reading it works only while all four are equal. */
var ViewGroup.MarginLayoutParams.margin: Int
    get() {
        if (leftMargin == rightMargin && leftMargin == topMargin && leftMargin == bottomMargin) return leftMargin
        throw AnkoException("'margin' is not the same on all sides")
    }
    set(v) {
        leftMargin = v
        topMargin = v
        rightMargin = v
        bottomMargin = v
    }

/** Left and right margins; reading it works only while both are equal. */
var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    get() {
        if (leftMargin == rightMargin) return leftMargin
        throw AnkoException("'horizontalMargin' differs between left and right")
    }
    set(v) {
        leftMargin = v
        rightMargin = v
    }

/** Top and bottom margins; reading it works only while both are equal. */
var ViewGroup.MarginLayoutParams.verticalMargin: Int
    get() {
        if (topMargin == bottomMargin) return topMargin
        throw AnkoException("'verticalMargin' differs between top and bottom")
    }
    set(v) {
        topMargin = v
        bottomMargin = v
    }
