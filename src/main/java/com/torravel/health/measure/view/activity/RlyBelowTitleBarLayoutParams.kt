/*
 * Anchors a RelativeLayout child below the title bar, using the TitleBar's view id as the anchor.
 */
package com.torravel.health.measure.view.activity

import android.widget.RelativeLayout
import com.torravel.health.other.widget.titlebar.TitleBar

class RlyBelowTitleBarLayoutParams(private val titleBar: TitleBar): ((RelativeLayout.LayoutParams) -> Unit){
    override fun invoke(params: RelativeLayout.LayoutParams){
        params.addRule(RelativeLayout.BELOW, titleBar.id)
    }
}
