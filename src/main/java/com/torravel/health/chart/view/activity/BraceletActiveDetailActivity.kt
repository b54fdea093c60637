/*
 * Hosts one BraceletActiveDetailFragment beneath three day, week and month tabs. initData styles
 * the title bar, wires the tabs, adds the fragment into bracelet_chart_content and marks the day
 * tab as selected. onClick restyles the tabs and then forwards the choice to the single
 * OnBottomIndicatorClickListener. Switching the chart therefore depends on someone having called
 * setOnBottomIndicatorClickListener; until then a tap only changes the tab styling.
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
import com.torravel.health.chart.view.fragment.BraceletActiveDetailFragment
import com.torravel.health.other.widget.titlebar.TitleBar

class BraceletActiveDetailActivity : BaseActivity(), View.OnClickListener {
    private lateinit var itemDay: TextView
    private lateinit var itemWeek: TextView
    private lateinit var itemMonth: TextView
    /**
     * Null until initData creates it; afterwards it holds the fragment added under the tag
     * "bracelet_active_detail".
     */
    private var mActiveDetailFragment: BraceletActiveDetailFragment? = null
    override fun getResId(): Int
        = R.layout.activity_bracelet_active_detail
    @Bind(R.id.titleBar)
    override var titleBar: TitleBar? = null

    /**
     * Exactly one callback runs per tap, and only after the tapped tab's background and text
     * colour have been updated.
     */
    interface OnBottomIndicatorClickListener {
        fun onDayIndicatorClick()
        fun onWeekIndicatorClick()
        fun onMonthIndicatorClick()
    }

    /**
     * Only one listener is held, so a later call to the setter replaces the earlier one.
     */
    private var onBottomIndicatorClickListener: OnBottomIndicatorClickListener? = null
    fun setOnBottomIndicatorClickListener(onBottomIndicatorClickListener: OnBottomIndicatorClickListener) {
        this.onBottomIndicatorClickListener = onBottomIndicatorClickListener
    }

    override fun initData() {
        titleBar?.setBackground(resources.getDrawable(R.color.color_3863af))
        titleBar?.title = getString(R.string.text_active_statistical)
        titleBar?.titleTv?.setTextColor(Color.WHITE)
        titleBar?.setBackClickAction { finish() }
        // The three tabs must be looked up here before the click listeners below and before
        // chosenTvColor uses them, because they are lateinit.
        itemDay = findViewById<View>(R.id.bracelet_day) as TextView
        itemWeek = findViewById<View>(R.id.bracelet_week) as TextView
        itemMonth = findViewById<View>(R.id.bracelet_month) as TextView
        itemDay.setOnClickListener(this)
        itemWeek.setOnClickListener(this)
        itemMonth.setOnClickListener(this)

        val transaction = supportFragmentManager.beginTransaction()
        // On the first call the field is null, so a fragment is created from the current user's
        // serverId and added; the show() branch only runs once the field already holds a fragment.
        if (mActiveDetailFragment == null || transaction.show(mActiveDetailFragment) == null) {
            val curUser = curUser.curUser
            mActiveDetailFragment = BraceletActiveDetailFragment.getInstance(curUser?.serverId)
            transaction.add(R.id.bracelet_chart_content, mActiveDetailFragment, "bracelet_active_detail")
        }
        // Allowing state loss lets the commit go through even after the activity's state has been
        // saved.
        transaction.commitAllowingStateLoss()

        // The initial styling matches the day branch of onClick, so the screen opens as if the day
        // tab had been tapped.
        chosenTvColor(itemDay, itemWeek, itemMonth)
        itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_chosen)
        itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
        itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
    }

    /**
     * Each branch gives the tapped tab its chosen drawable and the other two their normal
     * drawables. Each tab keeps its own drawable family (active, sleep or heart), so only the
     * chosen or normal state changes.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bracelet_day -> {
                itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_chosen)
                itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
                itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
                chosenTvColor(itemDay, itemWeek, itemMonth)
                onBottomIndicatorClickListener?.onDayIndicatorClick()
            }
            R.id.bracelet_week -> {
                itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_chosen)
                itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_normal)
                itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
                chosenTvColor(itemWeek, itemDay, itemMonth)
                onBottomIndicatorClickListener?.onWeekIndicatorClick()
            }
            R.id.bracelet_month -> {
                itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_chosen)
                itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_normal)
                itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
                chosenTvColor(itemMonth, itemDay, itemWeek)
                onBottomIndicatorClickListener?.onMonthIndicatorClick()
            }
        }
    }

    /**
     * Only the first argument turns white; the order of the other two does not matter, since both
     * get color_c1c1c1.
     */
    private fun chosenTvColor(chosenTv: TextView, defaultTv1: TextView, defaultTv2: TextView) {
        chosenTv.setTextColor(Color.WHITE)
        defaultTv1.setTextColor(resources.getColor(R.color.color_c1c1c1))
        defaultTv2.setTextColor(resources.getColor(R.color.color_c1c1c1))
    }

    companion object {
        /**
         * The intent carries no extras; the fragment's user comes from curUser when initData runs.
         */
        fun getCallIntent(context: Context): Intent {
            return Intent(context, BraceletActiveDetailActivity::class.java)
        }
    }
}
