// Stand-in for the Anko library (org.jetbrains.anko): property forms of View / TextView / ImageView setters.
@file:JvmName("Sdk15PropertiesKt")

package org.jetbrains.anko

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

/** Reading gives the color of a plain color background, else 0. */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(v) = setBackgroundColor(v)

/** Write-only: a resource id can't be read back from the view. */
var View.backgroundResource: Int
    get() = throw AnkoException("'backgroundResource' is write-only")
    set(v) = setBackgroundResource(v)

/** Write-only: a resource id can't be read back from the view. */
var ImageView.imageResource: Int
    get() = throw AnkoException("'imageResource' is write-only")
    set(v) = setImageResource(v)

var ImageView.imageDrawable: Drawable?
    get() = drawable
    set(v) = setImageDrawable(v)

var ImageView.imageBitmap: Bitmap?
    get() = (drawable as? BitmapDrawable)?.bitmap
    set(v) = setImageBitmap(v)

/** Write-only: a resource id can't be read back from the view. */
var TextView.textResource: Int
    get() = throw AnkoException("'textResource' is write-only")
    set(v) = setText(v)

var TextView.singleLine: Boolean
    get() = maxLines == 1
    set(v) = setSingleLine(v)

var LinearLayout.gravity: Int
    get() = getGravity()
    set(v) = setGravity(v)
