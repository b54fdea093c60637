/*
 * LinearLayout params lambda that switches the container to horizontal, then gives the child
 * weight 1 so it shares leftover width with other weighted children.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout

class HorizontalWeightOne(val linearLayout: _LinearLayout):(LinearLayout.LayoutParams)->Unit{
    override fun invoke(params: LinearLayout.LayoutParams) {
        // This changes the parent rather than the child's params, so applying it to any child sets
        // the whole layout's orientation.
        linearLayout.orientation=LinearLayout.HORIZONTAL
        params.weight=1F
    }

}
