/*
 * Shows one sleep statistics fragment under a styled title bar and three day, week and month tabs.
 * initData styles the title bar and wires the tabs to this activity's onClick. It then reuses a
 * fragment found by tag, or adds a new one built from the current user's serverId, and finally
 * marks the day tab as chosen. onClick restyles the tabs so only the tapped one looks chosen, then
 * calls the registered OnBottomIndicatorClickListener. Until a listener is registered, taps only
 * change the tab styles.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import butterknife.Bind

import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.view.fragment.BraceletSleepStatisticalFragment
import com.torravel.health.other.widget.titlebar.TitleBar

/**
 * 手环睡眠统计
 */
class BraceletSleepStatisticalActivity : BaseActivity(), View.OnClickListener {

    /**
     * Looked up by tag in initData, so a fragment the FragmentManager restored after recreation is
     * reused instead of being added a second time.
     */
    private var mSleepStatisticalFragment: BraceletSleepStatisticalFragment? = null
    /**
     * These lateinit tabs are assigned in initData; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit private var itemDay: TextView
    lateinit private var itemWeek: TextView
    lateinit private var itemMonth: TextView
    /**
     * Null until setOnBottomIndicatorClickListener is called; onClick skips the callback while it
     * is null.
     */
    private var onBottomIndicatorClickListener: OnBottomIndicatorClickListener? = null

    @Bind(R.id.titleBar)
    override var titleBar: TitleBar? = null

    /**
     * The layout must contain titleBar, bracelet_day, bracelet_week, bracelet_month and the
     * bracelet_chart_content container that initData uses.
     */
    override fun getResId(): Int {
        return R.layout.activity_bracelet_sleep_statist
    }

    /**
     * 初始化相关视图和监听事件
     */
    override fun initData() {
        titleBar?.setBackground(resources.getDrawable(R.color.color_272e64))
        titleBar?.title = getString(R.string.text_sleep_statistical)
        titleBar?.titleTv?.setTextColor(Color.WHITE)
        titleBar?.setBackClickAction {
            finish()
        }

        itemDay = findViewById<View>(R.id.bracelet_day) as TextView
        itemWeek = findViewById<View>(R.id.bracelet_week) as TextView
        itemMonth = findViewById<View>(R.id.bracelet_month) as TextView
        itemDay.setOnClickListener(this)
        itemWeek.setOnClickListener(this)
        itemMonth.setOnClickListener(this)

        val fragmentManager = supportFragmentManager
        // The tag string must match the one used in add below, or every call would add another
        // fragment.
        if (mSleepStatisticalFragment == null) {
            mSleepStatisticalFragment = fragmentManager.findFragmentByTag("bracelet_sleep_statistical_detail") as? BraceletSleepStatisticalFragment
        }
        val braceletSleepTransaction = fragmentManager.beginTransaction()
        // A new fragment is built and added only when none was found; a found fragment is shown in
        // the same transaction instead.
        if (mSleepStatisticalFragment == null || braceletSleepTransaction.show(mSleepStatisticalFragment) == null) {
            // serverId is null when there is no current user or it has no id, and it is passed on
            // unchanged.
            val serverId: Long? = curUser.curUser?.serverId
            mSleepStatisticalFragment = BraceletSleepStatisticalFragment.getInstance(serverId)
            braceletSleepTransaction.add(R.id.bracelet_chart_content, mSleepStatisticalFragment, "bracelet_sleep_statistical_detail")
        }
        // This commit still runs if the activity's state was already saved, but then the
        // transaction may not survive a restore.
        braceletSleepTransaction.commitAllowingStateLoss()

        // Day starts as chosen, with the same styles as onClick's day branch, but no listener
        // callback fires here.
        this.chosenTvColor(itemDay, itemWeek, itemMonth)

        itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_chosen)
        itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
        itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
    }

    /**
     * Each branch sets all three backgrounds and colours. For example, tapping week gives week its
     * chosen background and white text, while day and month return to their normal backgrounds and
     * c1c1c1 text.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bracelet_day -> {
                itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_chosen)
                itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
                itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
                this.chosenTvColor(itemDay, itemWeek, itemMonth)
                onBottomIndicatorClickListener?.onDayIndicatorClick()
            }
            R.id.bracelet_week -> {
                itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_chosen)
                itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_normal)
                itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
                this.chosenTvColor(itemWeek, itemDay, itemMonth)
                onBottomIndicatorClickListener?.onWeekIndicatorClick()
            }
            R.id.bracelet_month -> {
                itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_chosen)
                itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_normal)
                itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
                this.chosenTvColor(itemMonth, itemDay, itemWeek)
                onBottomIndicatorClickListener?.onMonthIndicatorClick()
            }
        }
    }

    /**
     * The first argument gets white text and the other two get c1c1c1, so the order of the last
     * two does not matter.
     */
    private fun chosenTvColor(chosenTv: TextView, defaultTv1: TextView, defaultTv2: TextView) {
        chosenTv.setTextColor(Color.WHITE)
        defaultTv1.setTextColor(resources.getColor(R.color.color_c1c1c1))
        defaultTv2.setTextColor(resources.getColor(R.color.color_c1c1c1))
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    fun setOnBottomIndicatorClickListener(onBottomIndicatorClickListener: OnBottomIndicatorClickListener) {
        this.onBottomIndicatorClickListener = onBottomIndicatorClickListener
    }

    companion object {

        /**
         * The intent carries no extras; the user for the fragment comes from curUser when initData
         * runs.
         */
        fun getCallIntent(context: Context): Intent {
            return Intent(context, BraceletSleepStatisticalActivity::class.java)
        }
    }

    /**
     * Each callback fires from onClick after the tab styles have already been updated.
     */
    interface OnBottomIndicatorClickListener {
        fun onDayIndicatorClick()

        fun onWeekIndicatorClick()

        fun onMonthIndicatorClick()
    }

}
