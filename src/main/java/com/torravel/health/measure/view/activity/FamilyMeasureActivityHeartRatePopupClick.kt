/*
 * Click handler that builds an explanatory popup for the heart rate from the activity's theme
 * color and description text, and shows it dropped down from heartRateLay.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import com.torravel.health.measure.nativeview.util.PopupWindowUtils
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout

internal class FamilyMeasureActivityHeartRatePopupClick(private val linearLayout: _LinearLayout, private val verticalLayout: _LinearLayout, private val frameLayout: _FrameLayout, private val activity: FamilyMeasureActivity) : Lambda(1), (View) -> Unit {
    /**
     * A new popup is built on each click; the true flag is the only argument that differs from the
     * heart-index popup, and 15 and 12 are pixel offsets from the anchor.
     */
    override fun invoke(view: View) {
        //心率按钮的popup
        PopupWindowUtils.initPopupWindow(linearLayout.context,  activity.themeColor,true, "心率是指正常人安静状态下每分钟心跳的次数,也叫安静心率").showAsDropDown(activity.heartRateLay, 15, 12)
    }
}
