/*
 * Click handler that opens the history screen for the current user's server id, starting at a date
 * chosen from the shown report.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import com.torravel.health.domain.other.date.DateUtils
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._RelativeLayout

private class FamilyMeasureActivityInitViewLambda13(
        private val relativeLayout: _RelativeLayout,
        private val frameLayout: _FrameLayout,
        private val activity: FamilyMeasureActivity
) : (View?) -> Unit {
    override fun invoke(v: View?) {
        // With no reportData the date is DateUtils.currentDate(); otherwise it is the date of the
        // report's md, formatted by DateUtils.dateToString.
        activity.startActivity(
                NewHistoryActivity.getCallIntent(
                        relativeLayout.context,
                        if (activity.reportData == null) DateUtils.currentDate() else DateUtils.dateToString(activity.reportData!!.md.date),
                        activity.curUser.curUser!!.serverId
                )
        )
    }

}
