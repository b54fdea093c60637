/*
 * Shows three bracelet chart tabs (active, sleep, heart) that share one container,
 * bracelet_chart_content, and keeps exactly one tab's Fragment visible at a time. initData calls
 * initView first, so the tab TextViews are bound before their backgrounds and colors are set. It
 * then picks up any fragments the FragmentManager restored by tag, so a recreated activity reuses
 * them instead of adding duplicates. Both startup and each tab click build a transaction that
 * hides every known fragment, then shows the chosen one or creates and adds it under its fixed
 * tag. The chosen tab's background and text color are repainted to match.
 */
package com.torravel.health.chart.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.TextView
import com.torravel.health.R
import com.torravel.health.base.view.activity.BaseActivity
import com.torravel.health.chart.view.fragment.BraceletActiveFragment
import com.torravel.health.chart.view.fragment.BraceletHeartFragment
import com.torravel.health.chart.view.fragment.BraceletSleepFragment
import com.torravel.health.wristband.util.CurrentWristUtil
import org.jetbrains.anko.textColor

class BraceletChartActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mActiveTv: TextView
    private lateinit var mSleepTv: TextView
    private lateinit var mHeartTv: TextView

    /**
     * Each stays null until it is found by its tag or first created on selection; hideFragments
     * skips nulls.
     */
    private var mActiveFragment: BraceletActiveFragment ?= null
    private var mSleepFragment: BraceletSleepFragment ?= null
    private var mHeartFragment: BraceletHeartFragment ?= null

    override fun getResId(): Int {
        return R.layout.activity_bracelet_chart
    }

    override fun initData() {
        initView()
        // After recreation the FragmentManager may already hold these fragments; as? gives null
        // when a tag is absent or holds another type, and that null leads to a new instance being
        // added.
        mActiveFragment = supportFragmentManager.findFragmentByTag("bracelet_active") as? BraceletActiveFragment
        mSleepFragment = supportFragmentManager.findFragmentByTag("bracelet_sleep") as? BraceletSleepFragment
        mHeartFragment = supportFragmentManager.findFragmentByTag("bracelet_heart") as? BraceletHeartFragment
        // Hiding before showing matters after recreation: a restored sleep or heart fragment would
        // otherwise stay visible on top of the active one.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        hideFragments(fragmentTransaction)
        mActiveFragment?.let {
            fragmentTransaction.show(it)
        }?: run {
            mActiveFragment = BraceletActiveFragment.getInstance(curUser.curUser?.serverId).apply {
                fragmentTransaction.add(R.id.bracelet_chart_content, this, "bracelet_active")
            }
        }
        // Unlike commit in onClick, this variant does not throw if the state was already saved;
        // the transaction may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss()

        mActiveTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_chosen)
        mSleepTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
        mHeartTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
        chosenTvColor(mActiveTv, mSleepTv, mHeartTv)
    }

    /**
     * Queues a hide for every fragment created so far, so the following show or add leaves only
     * one visible. It only adds operations; the caller commits.
     */
    private fun hideFragments(fragmentTransaction: FragmentTransaction) {
        mActiveFragment?.let { fragmentTransaction.hide(it)}
        mSleepFragment?.let { fragmentTransaction.hide(it)}
        mHeartFragment?.let { fragmentTransaction.hide(it)}
    }

    private fun initView() {
        mActiveTv = findViewById<View>(R.id.bracelet_active) as TextView
        mSleepTv = findViewById<View>(R.id.bracelet_sleep) as TextView
        mHeartTv = findViewById<View>(R.id.bracelet_heart) as TextView
        mActiveTv.setOnClickListener(this)
        mSleepTv.setOnClickListener(this)
        mHeartTv.setOnClickListener(this)
        // An empty MAC is treated as no wristband, which removes the heart tab from layout. For
        // example, "" has length 0, so it is GONE, while any non-empty MAC makes it VISIBLE.
        var mac: String = CurrentWristUtil.getCurrentWristMac()
        if (mac.length == 0) {
            mHeartTv.visibility = View.GONE
        } else {
            mHeartTv.visibility = View.VISIBLE
        }
    }

    /**
     * Each branch is the same show-or-lazily-add pattern for one tab, with tag names that must
     * match those looked up in initData. An id outside the three cases still commits a transaction
     * that hides every fragment and shows none.
     */
    override fun onClick(v: View) {
        var fragmentTransaction = supportFragmentManager.beginTransaction()
        hideFragments(fragmentTransaction)
        when (v.id) {
            R.id.bracelet_active -> {
                mActiveTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_chosen)
                mSleepTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
                mHeartTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
                mActiveFragment?.let {
                    fragmentTransaction.show(it)
                }?: run {
                    mActiveFragment = BraceletActiveFragment.getInstance(curUser.curUser?.serverId).apply {
                        fragmentTransaction.add(R.id.bracelet_chart_content, this, "bracelet_active")
                    }
                }
                chosenTvColor(mActiveTv, mSleepTv, mHeartTv)
            }
            R.id.bracelet_sleep -> {
                mSleepTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_chosen)
                mActiveTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_normal)
                mHeartTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
                mSleepFragment?.let {
                    fragmentTransaction.show(it)
                }?: run {
                    mSleepFragment = BraceletSleepFragment.getInstance(curUser.curUser?.serverId).apply {
                        fragmentTransaction.add(R.id.bracelet_chart_content, this, "bracelet_sleep")
                    }
                }
                chosenTvColor(mSleepTv, mActiveTv, mHeartTv)
            }
            R.id.bracelet_heart -> {
                mHeartTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_chosen)
                mActiveTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_normal)
                mSleepTv.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
                mHeartFragment?.let {
                    fragmentTransaction.show(it)
                }?: run {
                    mHeartFragment = BraceletHeartFragment.getInstance(curUser.curUser?.serverId).apply {
                        fragmentTransaction.add(R.id.bracelet_chart_content, this, "bracelet_heart")
                    }
                }
                chosenTvColor(mHeartTv, mSleepTv, mActiveTv)
            }
        }
        // A plain commit throws IllegalStateException if called after the activity has saved its
        // state.
        fragmentTransaction.commit()
    }

    /**
     * The first argument is painted white and the other two get the gray color resource; the order
     * of tv1 and tv2 makes no difference.
     */
    private fun chosenTvColor(chosenTv: TextView, tv1: TextView, tv2: TextView) {
        chosenTv.textColor = Color.WHITE
        val color = resources.getColor(R.color.color_c1c1c1)
        tv1.textColor = color
        tv2.textColor = color
    }

    companion object {
        const val KEY_USER_ID = "key_user_id"

        /**
         * Builds the launch Intent with userId stored as a Long extra under KEY_USER_ID.
         */
        fun getCallIntent(context: Context, userId: Long): Intent {
            return Intent(context, BraceletChartActivity::class.java)
                .putExtra(KEY_USER_ID, userId)
        }
    }
}
