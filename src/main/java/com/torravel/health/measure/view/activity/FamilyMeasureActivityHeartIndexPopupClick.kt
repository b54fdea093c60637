/*
 * Click handler that builds an explanatory popup for the heart index from the activity's context,
 * theme color and description text, and shows it dropped down from heartIndexLay.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import com.torravel.health.measure.nativeview.util.PopupWindowUtils
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout

internal class FamilyMeasureActivityHeartIndexPopupClick(private val linearLayout: _LinearLayout, private val verticalLayout: _LinearLayout, private val frameLayout: _FrameLayout, private val activity: FamilyMeasureActivity) : Lambda(1), (View) -> Unit {
    /**
     * Each click builds a new popup; it passes false where the heart-rate popup passes true, and
     * the 15 and 12 pixel offsets shift it right and down from the anchor's bottom-left.
     */
    override fun invoke(view: View) {
        //心脏指数按钮的popup
        PopupWindowUtils.initPopupWindow(linearLayout.context,  activity.themeColor,false, "心脏泵血功能的评定,以对心脏功能状态进行评价,单位是:L/Min/M²(升/分钟/平方米)").showAsDropDown(activity.heartIndexLay, 15, 12)
    }
}
