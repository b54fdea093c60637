/*
 * Gives a LinearLayout child weight 1, the same as DeleteBtnWeightLayoutParams, so two such
 * children split spare space equally.
 */
package com.torravel.health.measure.view.activity

import android.widget.LinearLayout

object SaveBtnWeightLayoutParams: (LinearLayout.LayoutParams) -> Unit{
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.weight = 1f
    }
}
