/*
 * A no-op LinearLayout params initializer that keeps the library's defaults unchanged.
 */
package com.torravel.health.clubcircle.view.activity

import android.widget.LinearLayout

internal object EmptyLinearParams : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {

    }
}
