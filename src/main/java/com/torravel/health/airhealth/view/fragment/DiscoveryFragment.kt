/*
 * Hosts three child fragments under one title bar and switches between them when a tab is
 * selected. setFragment hides the current child and either adds the selected one to
 * fragmentContainer the first time or shows it again, so each child is created once and keeps its
 * state. Tab index 2 also shows a right-hand icon that opens CreateNewCircleActivity. The isFirst
 * flag stops the first onShow after initData from calling onResume on the child again.
 */
package com.torravel.health.airhealth.view.fragment

import android.content.Intent
import android.view.View
import com.torravel.health.R
import com.torravel.health.base.KotlinFragment
import com.torravel.health.base.fragment.BaseFragment
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.view.activity.CreateNewCircleActivity
import com.torravel.health.extension.bindView
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.CurUser

class DiscoveryFragment : BaseFragment() {
    /**
     * Order must match the tab indices: 0 recommend, 1 friend, 2 circle. It is assigned in
     * initData before setFragment(0), which indexes into it.
     */
    lateinit var tabFragments: Array<KotlinFragment<*, *>>
    val titleBar: TitleBar by bindView(R.id.titleBar)
    val recommendFragment: DiscoveryRecommendFragment = DiscoveryRecommendFragment()
    val friendFragment: TopicListFragment by lazy {
        TopicListFragment().apply {
            topicPloy = TopicPloy("friend", null, 0L, null, null, 0L, false, true, false, true, false, false, false)
        }
    }
    val discoveryCircleFragment: DiscoveryCircleFragment by lazy {
        DiscoveryCircleFragment()
    }
    var currentIndex = 0
    internal var curFragment: KotlinFragment<*, *>? = null
    /**
     * Set true at the end of initData and cleared by the next onShow.
     */
    internal var isFirst = false

    override fun initData() {
        setTitleBar()
        titleBar.setOnTabChangeListener { tabIndex ->
            if (tabIndex == 2) {
                titleBar.setRightIvResId(R.drawable.discovery_create_circle_image)
                titleBar.setRightClickAction {
                    val intent = Intent(context, CreateNewCircleActivity::class.java)
                    startActivity(intent)
                }
                titleBar.rightIv.visibility = View.VISIBLE
                // Re-applies the theme colour after the icon resource has been changed.
                titleBar.initThemeColor(themeColor)
            } else {
                titleBar.rightIv.visibility = View.GONE
            }
            setFragment(tabIndex)
        }.setShowHead(true, CurUser.curUser!!).setAvatarClickAction {
            curUser.routeUserActivity(activity!!)
        }
        tabFragments = arrayOf(recommendFragment, friendFragment, discoveryCircleFragment)
        setFragment(0)
        isFirst = true
    }

    private fun setTitleBar() {
        val ss = arrayOf("推荐", "好友", "圈子")
        titleBar.setRadios(*ss)
    }

    override fun initThemeColor() {
        titleBar.initThemeColor(themeColor)
    }

    override fun onShow() {
        super.onShow()
        titleBar.setShowHead(true, CurUser.curUser!!)
        // Later calls run onResume on the visible child directly.
        if (isFirst) isFirst = false
        else curFragment!!.onResume()
    }


    override fun getResId(): Int {
        return R.layout.discovery_linearlayout
    }

    internal fun setFragment(index: Int) {
        currentIndex = index
        val fragment = tabFragments[index]
        val fm = childFragmentManager
        val ft = fm.beginTransaction()

        if (curFragment != null) {
            ft.hide(curFragment!!)
        }

        // A null parentFragment marks a child not yet added to childFragmentManager. For example,
        // tabs 0 to 1 to 0 give: add 0; hide 0 and add 1; hide 1 and show 0.
        if (fragment.parentFragment == null) {
            ft.add(R.id.fragmentContainer, fragment)
        } else {
            ft.show(fragment)
        }
        ft.commit()

        curFragment = fragment
    }
}
