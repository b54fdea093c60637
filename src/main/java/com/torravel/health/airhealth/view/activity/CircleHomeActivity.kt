/*
 * Shows a circle's home screen. It starts with a title bar showing a loading title, then builds
 * the real content once a circle is known, either from the launching intent or, when none is
 * passed, after asking the presenter for the circle's details. Content is a two-page pager above a
 * bottom tab bar, each kept in step with the other. A local broadcast receiver finishes the screen
 * on the exit action and is unregistered in onDestroy.
 */
package com.torravel.health.airhealth.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.view.behavior.CircleHomePresenter
import com.torravel.health.airhealth.view.fragment.CirclePlayOrServiceFragment
import com.torravel.health.airhealth.view.fragment.TopicListFragment
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.view.adapter.FragmentViewPagerAdapter
import com.torravel.health.clubcircle.widget.TabHost
import com.torravel.health.extension.viewId
import com.torravel.health.other.umengutil.UmengUtils
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.wrapContent

class CircleHomeActivity:KotlinActivityWithPresenter<CircleHomePresenter, CircleHomePresenter.CircleHomeView>(), CircleHomePresenter.CircleHomeView{

    override val presenter = CircleHomePresenter(this)
    var circle:CircleModel? = null

    override fun initView() {
        // The cast layout is kept so initViewWithCircle can later clear it, which removes this
        // title bar.
        container = relativeLayout {
            titleBar {
                title = "加载中"
            }

        } as _RelativeLayout
    }

    /**
     * Assigned in initView; initViewWithCircle reads it, so it throws if called before initView
     * has run.
     */
    lateinit var container:_RelativeLayout

    override fun initData() {
        UmengUtils.onEvent(this, "view_club_home")

        // Null when the launching intent carries no circle, which sends control to the presenter
        // branch.
        val intentCircle = intent.getParcelableExtra<CircleModel?>("key_circle")
        if(intentCircle != null){
            // The event is logged a second time, now tagged with the circle's server id.
            UmengUtils.onEvent(this, "view_club_home", Pair("circle_model_id", intentCircle.serverId.toString()))
            initViewWithCircle(intentCircle)
        }else{
            presenter.getCircleDetail()
        }
        //注册广播
        val localFilter = IntentFilter()
        localFilter.addAction("intent_exit_circle")
        // Must be paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadCastReceiver, localFilter)
    }

    val broadCastReceiver:BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when(intent?.action){
                "intent_exit_circle" -> finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadCastReceiver)
    }

    override fun initViewWithCircle(circle: CircleModel) {
        // Clearing first means a repeated call rebuilds the tab bar and pager instead of stacking
        // new ones.
        container.removeAllViews()
        this.circle = circle
        container.apply {
            // Any nonzero manageFlag counts as manager: 0 gives false, 1 or 2 give true.
            val ploy = TopicPloy.createClubTopmicPloy(circle, isManager = circle.manageFlag != 0)
            val fragment  = TopicListFragment().apply { topicPloy = ploy }
            val tabHost = TabHost(context, listOf(R.mipmap.circle_home_tab_topic to "动态", R.mipmap.circle_home_tab_play to "玩玩"), themeColor).apply {
                // A generated id is needed because the pager is placed with above(tabHost.id).
                id = viewId()
            }.lparams(width=matchParent, height = wrapContent){
                alignParentBottom()
            }
            addView(tabHost)
            val vp = viewPager {
                id = R.id.viewPager
            }.lparams(width = matchParent, height = matchParent){
                above(tabHost.id)
            }
            // List order sets page order and must match the tab order: page 0 is the topic list,
            // page 1 the play/service page.
            var fragmentList = listOf<Fragment>(fragment, CirclePlayOrServiceFragment().setCircleModel(circle))
            FragmentViewPagerAdapter(supportFragmentManager, vp, fragmentList)
                    .setOnExtraPageChangeListener(object : FragmentViewPagerAdapter.OnExtraPageChangeListener() {
                        override fun onExtraPageSelected(i: Int) {
                            // Swiping the pager moves the tab highlight to the same index.
                            tabHost.selectIndex(i)
                        }
                    })

            // Tapping a tab scrolls the pager to that page with animation, completing the two-way
            // sync.
            tabHost.onTabClickListener = {
                vp.setCurrentItem(it, true)
            }

        }
    }
}
