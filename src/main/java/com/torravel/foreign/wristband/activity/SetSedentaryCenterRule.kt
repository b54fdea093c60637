/*
 * Stateless shared object that adds CENTER_VERTICAL to RelativeLayout params, centring the view at
 * the parent's mid-height.
 */
package com.torravel.foreign.wristband.activity

import android.widget.RelativeLayout

internal object SetSedentaryCenterRule : (RelativeLayout.LayoutParams) -> Unit {
    override operator fun invoke(param: RelativeLayout.LayoutParams) {
        param.addRule(RelativeLayout.CENTER_VERTICAL)
    }
}
