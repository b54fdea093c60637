/*
 * Click handler for viewing a report: it shows a toast when the activity has no report data, and
 * otherwise opens ReportNewActivity with the measured data.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import com.torravel.health.other.toast.ToastMaker
import kotlin.jvm.internal.Lambda
import org.jetbrains.anko._FrameLayout

internal class FamilyMeasureActivityReportClick(private val frameLayout: _FrameLayout, private val activity: FamilyMeasureActivity) : Lambda(1), (View) -> Unit {
    override fun invoke(view: View) {
        //查看报告的点击监听
        if(activity.reportData==null){
            ToastMaker.show(activity,"暂无测量数据，无法查看")
            // Returning after the toast means no activity is started.
            return
        }
        val intent= ReportNewActivity.getCallIntentWithMeasuredData(activity, activity.reportData!!.md,true)
        activity.startActivity(intent)
    }
}
