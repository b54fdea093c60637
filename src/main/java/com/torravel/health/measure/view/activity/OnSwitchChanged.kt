/*
 * Switch listener that stores the new checked state as the current user's correction flag, then
 * uploads the user and refreshes the displayed dress weight.
 */
package com.torravel.health.measure.view.activity

import com.torravel.health.other.widget.switchbutton.SwitchButton
import org.jetbrains.anko._FrameLayout

internal class OnSwitchChanged(
    private val parent: _FrameLayout,
    private val activity:FamilyMeasureActivity
) : SwitchButton.OnCheckedChangeListener {
    override fun onChanged(s: Boolean) {
        val user = activity.userManager.model!!
        user.correctionEnabled = s
        activity.userManager.uploadCurrentUser()
        activity.refreshDressWeight()
    }
}
