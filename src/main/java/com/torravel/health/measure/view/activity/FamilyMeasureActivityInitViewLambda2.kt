/*
 * Click handler that opens WristChartActivity for the current user's server id, building the
 * intent with the image view's context.
 */
package com.torravel.health.measure.view.activity

import android.view.View
import android.widget.ImageView
import com.torravel.health.chart.view.activity.WristChartActivity
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout

private class FamilyMeasureActivityInitViewLambda2(
        private val imageView: ImageView,
        private val verticalLayout: _LinearLayout,
        private val frameLayout: _FrameLayout,
        private val activity: FamilyMeasureActivity
) : (View?) -> Unit {
    override fun invoke(v: View?) =
            activity.startActivity(WristChartActivity.getCallIntent(imageView.context, activity.curUser.curUser!!.serverId)).let { Unit }

}
