/*
 * Hosts the scale chart and, for the bound user with a wristband paired, a second wristband tab.
 * initData picks the user id, chooses one or two tabs, fills the fragment array in tab order,
 * hands it to initFragment and shows tab 0. The title bar's tab listener passes the tab index
 * straight to setFragment, so fragment positions must match radio positions.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import com.torravel.health.R
import com.torravel.health.base.view.activity.TabActivity
import com.torravel.health.chart.view.fragment.NewWristChartFragment
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.CurUser
import com.torravel.health.wristband.util.CurrentWristUtil

class NewWristChartActivity : TabActivity() {

    override var titleBar: TitleBar? = null


    var chartUserId: Long? = 0L
    var goalStep: Int = SpHelper.getInstance().getInt("sp_key_goal_step", 5000)

    override fun getResId(): Int
        = R.layout.wrist_sport_sweep_activity

    override fun initData() {
        chartUserId = CurUser.curUser?.serverId
        // An id passed in the intent overrides the current user's id; the 0 default is never used
        // because the extra is known to exist here.
        if (intent.hasExtra(KEY_USER_ID)) {
            chartUserId = intent.getLongExtra(KEY_USER_ID, 0)
        }

        var switchSize = 1
        val masterUserId = CurUser.masterUser!!.serverId
        //如果当前显示的不是绑定用户的页面，则不显示radiogroup当前只支持绑定用户

        if (chartUserId == null || masterUserId != chartUserId || CurrentWristUtil.getCurrentWristMac().isEmpty()) {

            titleBar!!.setCaptionText("智能秤")
                    .initThemeColor(themeColor)
        } else {
            switchSize = 2

            titleBar!!.setRadios(*arrayOf("智能秤", "手环"))
                    .setOnTabChangeListener({ x -> setFragment(x) })
                    .setBackClickAction { finish() }
                    .initThemeColor(themeColor)
        }

        // With two tabs the radios take the title's place.
        if (switchSize == 1) titleBar!!.title = "智能秤"

        val fragments = arrayOfNulls<Fragment>(switchSize)

        if (switchSize == 1) {
            fragments[0] = createNewChartFragment()
        } else {
            fragments[0] = createNewChartFragment()
            fragments[1] = NewWristChartFragment()
        }



        initFragment(R.id.fragmentContainer, fragments)

        setFragment(0)
    }

    fun createNewChartFragment(): NewChartFragment {
        val fragment = NewChartFragment()
        // Requires chartUserId to be non-null; initData sets it before this is called.
        fragment.setUserId(chartUserId!!)
        return fragment
    }

    companion object {
        const val KEY_USER_ID = "key_user_id"

        fun getCallIntent(context: Context, userId: Long): Intent {
            val intent = Intent(context, NewWristChartActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            return intent
        }
    }
}
