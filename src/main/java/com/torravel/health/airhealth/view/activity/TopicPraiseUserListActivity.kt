/*
 * Shows the users who praised a topic in a pull-to-refresh list. initView builds a title bar above
 * a PtrClassicFrameLayout that wraps a RecyclerView. initData then reads the topic from the
 * intent, sets the title and hands the topic to the presenter. It fills the adapter with the
 * praise users already carried by the topic, wires the adapter and the presenter into
 * MVCUltraHelper, and starts a refresh.
 */
package com.torravel.health.airhealth.view.activity

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicUserModel
import com.torravel.health.airhealth.presentation.TopicPraiseUserListPresenter
import com.torravel.health.airhealth.presentation.TopicPraiseUserListView
import com.torravel.health.airhealth.view.adapter.PraiseUserListAdapter
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.extension.getDividerColor
import com.torravel.health.extension.ptrClassicFrameLayout
import com.torravel.health.extension.viewId
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout

class TopicPraiseUserListActivity : KotlinActivityWithPresenter<TopicPraiseUserListPresenter, TopicPraiseUserListView>(), TopicPraiseUserListView {
    override val presenter = TopicPraiseUserListPresenter(this)
    /**
     * Lazy, so themeColor is read when initView first builds the divider, not at construction.
     */
    val praiseUserListAdapter by lazy { PraiseUserListAdapter(themeColor) }
    lateinit var recyclerView: RecyclerView
    lateinit var rotateHeaderListViewFrame: PtrClassicFrameLayout
    /**
     * Must stay lazy: rotateHeaderListViewFrame is lateinit and set only in initView, so an
     * earlier access throws.
     */
    val listViewHelper: MVCUltraHelper<List<TopicUserModel>> by lazy { MVCUltraHelper<List<TopicUserModel>>(rotateHeaderListViewFrame) }

    override fun initView() {
        relativeLayout {
            titleBar {}
            rotateHeaderListViewFrame = ptrClassicFrameLayout {
                id = viewId()
                recyclerView = recyclerView {
                    id = viewId()
                    layoutManager = LinearLayoutManager(context)
                    // Each row gets a 0.5dp divider with a 60dp start offset.
                    addItemDecoration(praiseUserListAdapter.LinearDivider { _, _, _, _ ->
                        AmazingAdapter.Divider(context.dip(0.5f), context.dip(60), 0, getDividerColor(context), Color.WHITE)
                    })
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent) {
                below(mTitleBar.id)
            }
        }
    }

    override fun initData() {
        // The !! throws if the intent carries no "key_topic" parcelable.
        val topic: TopicModel = intent.getParcelableExtra<TopicModel>("key_topic")!!
        // A praiseCount of 12 becomes a title starting with "12".
        mTitleBar.title = "" + topic.praiseCount + "人点赞"
        presenter.topic = topic
        // Shows the praise users already in the topic before the async refresh returns.
        praiseUserListAdapter.reset(topic.praiseUserList)
        listViewHelper.adapter = praiseUserListAdapter
        // The adapter is set first so that the refresh triggered next has a target for its
        // results.
        listViewHelper.setAsyncDataSource(presenter)
        listViewHelper.refresh()
    }
}
