/*
 * Click handler that shows a themed popup explaining cardiac output, dropping down from the
 * activity's heart-index row.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import com.torravel.health.measure.nativeview.util.HeartPopupFactory
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._FrameLayout

internal class CardiacOutputTipClickListener(internal val linearLayout: _LinearLayout, internal val layout: _LinearLayout, internal val layout1: _FrameLayout, internal val activity: FamilyMeasureActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        val p = HeartPopupFactory.create(linearLayout.context, activity.themeColor, false, "心脏泵血功能的评定,以对心脏功能状态进行评价,单位是:L/Min/M²(升/分钟/平方米)")
        // showAsDropDown offsets are in pixels, so the popup sits 15px right and 12px below
        // heartIndexLay's bottom-left corner.
        p.showAsDropDown(activity.heartIndexLay, 15, 12)
    }
}
