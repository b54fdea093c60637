/*
 * Listener for the dress-weight switch: it stores the new on/off state on the current user, saves
 * it, then rebuilds the dress-weight display.
 */
package com.torravel.health.measure.view.activity

import com.torravel.health.other.widget.switchbutton.SwitchButton
import org.jetbrains.anko._FrameLayout

private class FamilyMeasureActivityInitViewLambda11(
        private val frameLayout: _FrameLayout,
        private val activity: FamilyMeasureActivity
) : SwitchButton.ChangeStateListener {
    override fun onChangeState(dressWeightEnable: Boolean) {
        // The !! throws NullPointerException if no current user is loaded.
        activity.curUser.curUser!!.dressWeightEnable = dressWeightEnable
        activity.curUser.saveDressToDb()
        activity.initDressWeight()
    }

}
