package com.torravel.health.measure.view.activity

import android.view.View
import com.torravel.health.domain.base.util.DateUtils
import org.a.a.ah
import org.a.a.z

internal class OnHistoryClick(
    private val layout: ah,
    private val parent: z,
    private val activity:FamilyMeasureActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        val intent = NewHistoryActivity.newIntentByDate(
            ctx = layout.context,
            date = if (activity.reportData != null) DateUtils.dateToString(activity.reportData!!.md.date) else DateUtils.currentDateString(),
            userId = activity.userManager.model!!.userId
        )
        activity.startActivity(intent)
    }
}
