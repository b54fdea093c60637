/*
 * Builds a topic screen with one list or several tabs, all laid out in code. initView puts a title
 * bar above a fragment container. initData turns the intent extras into (title, TopicPloy) pairs,
 * makes one TopicListFragment per pair, and shows either tabs or a single title. setFragment then
 * swaps the visible fragment by hiding the previous one. The fragments list and the tab labels
 * share one order, so a tab index is also a fragment index.
 */
package com.torravel.health.airhealth.view.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.view.fragment.TopicListFragment
import com.torravel.health.base.KotlinActivity
import com.torravel.health.clubcircle.view.activity.CircleSettingActivity
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.CurUser

/**
 * A screen with one list of topics. It is opened either with a topic ploy (extra "key_topic_ploy", e.g. the
 * topics of a tag) or with where it was opened from (extra "key_topic_from"): 1 a circle (extra "key_circle",
 * tabs for all / essence / hot topics), 4 the friends' topics, 5 the user's own topics, 7 the topics the user
 * collected.
 */
class TopicListActivity : KotlinActivity() {

    companion object {
        const val TOPIC_FROM_CIRCLE = 1
        const val TOPIC_FROM_FRIEND = 4
        const val TOPIC_FROM_MINE = 5
        const val TOPIC_FROM_COLLECT = 7

        /**
         * Only the origin is set here. Circle tabs appear only when key_circle holds a
         * CircleModel, which is what the other overload adds.
         */
        fun getCallIntent(context: Context, topicFrom: Int): Intent =
                Intent(context, TopicListActivity::class.java).putExtra("key_topic_from", topicFrom)

        fun getCallIntent(context: Context, circle: CircleModel): Intent =
                getCallIntent(context, TOPIC_FROM_CIRCLE).putExtra("key_circle", circle)
    }

    var topicFrom = 0
    var circle: Any? = null
    val context: Context get() = this
    private val fragments = ArrayList<TopicListFragment>()
    private var curFragment: TopicListFragment? = null

    override fun initView() {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        mTitleBar = TitleBar(this).apply { id = R.id.titleBar }
        root.addView(mTitleBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.title_bar_height)))
        // setFragment adds every fragment under this id, so the two ids must match.
        val container = FrameLayout(this).apply { id = R.id.fragmentContainer }
        root.addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
    }

    override fun initData() {
        topicFrom = intent.getIntExtra("key_topic_from", 0)
        circle = intent.getParcelableExtra<CircleModel>("key_circle")
        val intentPloy = intent.getParcelableExtra<TopicPloy>("key_topic_ploy")
        val userId = CurUser.curUser?.serverId ?: 0L
        // The ploy extra is checked first and wins over key_topic_from. A missing or unknown
        // origin, 0 by default, falls to the last branch: one friend list.
        val ploys: List<Pair<String, TopicPloy>> = when {
            // The title is the ploy's tag, or an empty string when the ploy has none.
            intentPloy != null -> listOf((intentPloy.tag ?: "") to intentPloy.copy(showTitleBar = false))
            topicFrom == TOPIC_FROM_CIRCLE && circle is CircleModel -> {
                val club = TopicPloy.createClubTopmicPloy(circle as CircleModel, (circle as CircleModel).manageFlag != 0).copy(showTitleBar = false)
                // Calling copy with one positional string replaces only the first property. All
                // three tabs therefore keep the circle and the manage flag set in club.
                listOf("全部话题" to club, "精华话题" to club.copy("club_essence"), "热门话题" to club.copy("club_hot"))
            }
            topicFrom == TOPIC_FROM_FRIEND -> listOf("好友动态" to TopicPloy("friend", showTitleBar = false))
            topicFrom == TOPIC_FROM_MINE -> listOf("我的话题" to TopicPloy("mine", userId = userId, canDelete = true, showTitleBar = false, showMyTopic = false))
            topicFrom == TOPIC_FROM_COLLECT -> listOf("我的收藏" to TopicPloy("collect", showTitleBar = false, showMyTopic = false))
            else -> listOf("话题" to TopicPloy("friend", showTitleBar = false))
        }
        // One fragment per pair, in the same order as the labels later given to setRadios.
        for ((_, ploy) in ploys) {
            fragments.add(TopicListFragment().apply { topicPloy = ploy })
        }
        // The non-null assertion throws if the activity has no title bar at this point.
        val titleBar = titleBar!!
        titleBar.initThemeColor(themeColor)
        // Every branch of the when yields at least one pair, so ploys[0] exists. With more than
        // one pair, the labels become tabs.
        if (ploys.size > 1) {
            titleBar.setRadios(*ploys.map { it.first }.toTypedArray())
            titleBar.setOnTabChangeListener(TopicListActivityInitDataLambda(this))
        } else {
            titleBar.title = ploys[0].first
        }
        if (topicFrom == TOPIC_FROM_CIRCLE && circle is CircleModel) {
            // Only a circle screen gets the more button; it opens that circle's settings.
            titleBar.setRightIvResId(R.drawable.air_topic_more).setRightClickAction { _ -> startActivity(CircleSettingActivity.getCallIntent(this, circle as CircleModel)) }
        }
        // The first pair's list is shown at start; on a circle screen this is the first tab.
        setFragment(0)
    }

    /** Shows the list of the given tab; each list is added once and then only shown or hidden. */
    fun setFragment(index: Int) {
        // An index outside the fragments list throws.
        val fragment = fragments[index]
        // Hiding the previous fragment instead of removing it keeps each list's fragment, and what
        // it has loaded, alive between tab switches.
        val ft = supportFragmentManager.beginTransaction()
        curFragment?.let { ft.hide(it) }
        if (fragment.isAdded) ft.show(fragment) else ft.add(R.id.fragmentContainer, fragment)
        // commitAllowingStateLoss does not throw after the activity has saved its state, but a
        // switch made then may be lost when the state is restored.
        ft.commitAllowingStateLoss()
        curFragment = fragment
    }
}
