/*
 * Styles a child view by its type. Any TextView, and so also an EditText, gets 14sp black text
 * with no padding. Then one branch applies: FrameLayout rows get LinearLayout params and a minimum
 * height, while the text views inside them get FrameLayout params.
 */
package com.torravel.health.clubcircle.view.activity

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.wrapContent

internal class VerticalLayoutChildStyler(private val verticalLayout: _LinearLayout, private val activity: EditClubCircleActivity, private val leftPaddingValue: Int, private val editMarginStart: Int, private val textViewWidth: Int) : (View) -> Unit {

    override fun invoke(view: View) {

        // EditText is a TextView, so it passes this check too and takes these text settings before
        // its own branch below.
        if (view is TextView) {
            view.apply {
                textSize = 14f
                textColor = Color.BLACK
                padding = 0
            }
        }
        // Rows fill the width and use leftPaddingValue on both sides. They are at least 45dp tall
        // even when their content is shorter.
        if (view is FrameLayout) {
            view.apply {
                horizontalPadding = leftPaddingValue
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

                minimumHeight = verticalLayout.context.dip(45)
            }
        } else if (view is EditText) {
            view.apply {
                // Clearing the background removes the underline, and the field spans the frame
                // width, offset by editMarginStart.
                background = null
                layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                    marginStart = editMarginStart
                    gravity = Gravity.CENTER_VERTICAL
                }
                textColor = Color.BLACK
            }
        } else if (view is TextView) {
            view.apply {
                layoutParams = FrameLayout.LayoutParams(textViewWidth, wrapContent).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
            }
        }
    }
}
