/*
 * Click handler for the report entry: it shows a toast when the activity has no report data and
 * otherwise opens the report screen with it.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.view.View
import com.torravel.health.other.toast.ToastUtil
import org.jetbrains.anko._FrameLayout

internal class ReportClickListener(internal val layout: _FrameLayout, internal val activity: FamilyMeasureActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        // reportData is read on each click, so data that arrives after the view is built is picked
        // up.
        if (activity.reportData == null) {
            ToastUtil.showToast(activity as Context, "暂无测量数据，无法查看")
        } else {
            activity.startActivity(ReportNewActivity.getCallIntentWithMeasuredData(activity as Context, activity.reportData!!.md, true))
        }
    }
}
