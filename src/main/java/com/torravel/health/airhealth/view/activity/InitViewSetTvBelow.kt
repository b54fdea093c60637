/*
 * Only adds a BELOW rule anchored on setTv's id and leaves every margin unchanged.
 */
package com.torravel.health.airhealth.view.activity

import android.widget.RelativeLayout
import android.widget.TextView

internal class InitViewSetTvBelow(private val setTv: TextView) :
        (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(lparams: RelativeLayout.LayoutParams) {
        lparams.addRule(RelativeLayout.BELOW, setTv.id)
    }
}
