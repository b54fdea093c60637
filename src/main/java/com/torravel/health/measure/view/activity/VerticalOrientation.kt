/*
 * Params lambda that leaves the params untouched and only sets the container's orientation to
 * vertical, as a side effect of laying out a child.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

class VerticalOrientation(val verticalLayout:_LinearLayout):(LinearLayout.LayoutParams)->Unit{
    override fun invoke(params: LinearLayout.LayoutParams) {
        verticalLayout.orientation=LinearLayout.VERTICAL
    }

}
