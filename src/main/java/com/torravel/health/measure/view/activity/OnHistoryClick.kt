/*
 * Click handler that opens the history screen for the current user. The date is the loaded
 * report's measurement date when one exists, otherwise today's date string.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import com.torravel.health.domain.other.date.DateUtils
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko._FrameLayout

internal class OnHistoryClick(
    private val layout: _RelativeLayout,
    private val parent: _FrameLayout,
    private val activity:FamilyMeasureActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The user model must be non-null, because !! throws otherwise.
        val intent = NewHistoryActivity.newIntentByDate(
            ctx = layout.context,
            date = if (activity.reportData != null) DateUtils.dateToString(activity.reportData!!.md.date) else DateUtils.currentDateString(),
            userId = activity.userManager.model!!.userId
        )
        activity.startActivity(intent)
    }
}
