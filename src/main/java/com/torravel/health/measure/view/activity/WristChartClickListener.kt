/*
 * Click handler that opens the wrist chart screen for the presenter's current user.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import android.widget.ImageView
import com.torravel.health.chart.view.activity.WristChartActivity
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._FrameLayout

internal class WristChartClickListener(internal val view: ImageView, internal val linearLayout: _LinearLayout, internal val layout: _FrameLayout, internal val activity: FamilyMeasureActivity) : (View) -> Unit {

    override fun invoke(v: View) {
        val context = view.context
        // The !! throws if no user is selected at click time; the user is read per click, not at
        // construction.
        val user = activity.presenter.currentUser!!
        activity.startActivity(WristChartActivity.createIntent(context, user.userId))
    }
}
