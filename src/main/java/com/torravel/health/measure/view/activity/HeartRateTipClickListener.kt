/*
 * Click handler that shows a themed popup explaining resting heart rate, dropping down from the
 * activity's heart-rate row.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import com.torravel.health.measure.nativeview.util.HeartPopupFactory
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._FrameLayout

internal class HeartRateTipClickListener(internal val linearLayout: _LinearLayout, internal val layout: _LinearLayout, internal val layout1: _FrameLayout, internal val activity: FamilyMeasureActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        val p = HeartPopupFactory.create(linearLayout.context, activity.themeColor, true, "心率是指正常人安静状态下每分钟心跳的次数,也叫安静心率")
        // Offsets are pixels: 15 to the right and 12 below heartRateLay's bottom-left corner.
        p.showAsDropDown(activity.heartRateLay, 15, 12)
    }
}
