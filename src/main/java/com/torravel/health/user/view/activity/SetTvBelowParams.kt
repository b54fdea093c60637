/*
 * Places a view directly below the given setTv TextView, using only that view's id and no margin.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import android.widget.TextView
import kotlin.jvm.internal.Lambda

internal class SetTvBelowParams(private val setTv: TextView) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.addRule(RelativeLayout.BELOW, setTv.id)
    }
}
