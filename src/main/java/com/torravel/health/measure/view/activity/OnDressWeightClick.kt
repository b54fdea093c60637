/*
 * Click handler that opens a dialog to edit the current user's reference weight, prefilled with
 * the stored value. When a weight is confirmed, it turns correction on, stores the weight, uploads
 * the user, refreshes the shown value and checks the switch.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import com.torravel.health.measure.widget.dialog.MeasureDressWeightDialog
import org.jetbrains.anko._FrameLayout

internal class OnDressWeightClick(
    private val parent: _FrameLayout,
    private val activity:FamilyMeasureActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        MeasureDressWeightDialog.Builder()
            .setListener(object : MeasureDressWeightDialog.WeightListener {
                override fun onWeightConfirmed(newWeight: Float) {
                    // The !! throws a NullPointerException if the user model is null at confirm
                    // time, and the same applies when the dialog is built.
                    activity.userManager.model!!.correctionEnabled = true
                    activity.userManager.model!!.referenceWeight = newWeight
                    activity.userManager.uploadCurrentUser()
                    activity.refreshDressWeight()
                    activity.dressSwitchBtn.isChecked = true
                }
            })
            .setWeight(activity.userManager.model!!.referenceWeight)
            .setContext(activity)
            .setDismissOnClick(false)
            .build()
            .show()

    }
}
