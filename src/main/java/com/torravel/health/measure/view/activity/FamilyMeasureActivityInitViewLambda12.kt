/*
 * Click handler that opens a dress-weight input dialog seeded with the current user's stored dress
 * weight. A confirmed input turns dress weight on, stores the value, saves it, refreshes the
 * display and checks the switch, so the switch matches the stored state.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import com.torravel.health.measure.widget.dialog.MeasureDressWeightDialog
import org.jetbrains.anko._FrameLayout

private class FamilyMeasureActivityInitViewLambda12(
        private val frameLayout: _FrameLayout,
        private val activity: FamilyMeasureActivity
) : (View?) -> Unit {
    override fun invoke(v: View?) {
        MeasureDressWeightDialog.Builder()
                .onInputDressWeightListener(object : MeasureDressWeightDialog.OnInputDressWeightListener {
                    override fun onInput(dressWeight: Float) {
                        activity.curUser.curUser!!.dressWeightEnable = true
                        activity.curUser.curUser!!.dressWeight = dressWeight
                        activity.curUser.saveDressToDb()
                        activity.initDressWeight()
                        // Without this line the switch could stay off while the saved flag is
                        // already true.
                        activity.dressSwitchBtn.setChecked(true)
                    }
                })
                .nowWeight(activity.curUser.curUser!!.dressWeight)
                .setContext(activity)
                .setAutoDismiss(false)
                .build().show()

    }

}
