package com.torravel.health.other.image

import android.graphics.Bitmap

/**
 * The bitmap with its coloured (non-white) pixels in the given colour, e.g. a selection mark in
 * the theme colour.
 */
fun Bitmap.alterTriangle(color: Int): Bitmap = ImageUtils.replaceColorPixExceptWhite(this, color)
