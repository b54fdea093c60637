/*
 * Insets a view 20 dp from its RelativeLayout parent's start edge and centers it vertically.
 */
package com.torravel.health.user.view.activity

import android.widget.RelativeLayout
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

internal class StartCenterParams3(private val layout: _RelativeLayout
) : Lambda<Unit>(1), (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        params.marginStart = layout.context.dip(20)
        // Only vertical centering is requested; horizontally the start margin alone sets the
        // offset.
        params.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
