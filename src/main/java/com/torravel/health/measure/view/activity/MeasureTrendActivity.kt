/*
 * Hosts the trend chart fragment for the current measuring user, in a container that fills the
 * space under the title bar.
 */
package com.torravel.health.measure.view.activity

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.torravel.health.base.KotlinActivity
import com.torravel.health.chart.view.activity.NewChartFragment
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

/**
 * 当前测量用户的体重趋势: 承载趋势图 (NewChartFragment), 与首页趋势页相同
 */
class MeasureTrendActivity : KotlinActivity() {
    companion object {
        fun getCallIntent(context: Context): Intent = Intent(context, MeasureTrendActivity::class.java)
    }

    private val containerId = android.view.View.generateViewId()

    override fun initView() {
        verticalLayout {
            mTitleBar = titleBar {}
            mTitleBar.titleTv.text = "趋势"
            val container = FrameLayout(context)
            container.id = containerId
            // A height of 0 with weight 1 makes the container take all the height left after the
            // title bar.
            addView(container, LinearLayout.LayoutParams(matchParent, 0, 1f))
        }
    }

    override fun initData() {
        // Adds the fragment only when none is attached to the container yet, so repeated initData
        // calls do not stack charts.
        if (supportFragmentManager.findFragmentById(containerId) == null) {
            val fragment = NewChartFragment()
            // Needs a current user; without one, the !! throws before the fragment is added.
            fragment.setUserId(curUser.curUser!!.serverId)
            supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
        }
    }
}
