/*
 * Shows a topic search screen that uses TopicListPresenter as the data source and
 * KotlinTopicListAdapter for the rows. The adapter also gets the presenter itself. The TopicPloy
 * from the launching intent is shared by the presenter and the adapter. An MVCUltraHelper on the
 * pull-to-refresh frame ties them together. Searching with non-empty text stores the keyword on
 * that TopicPloy and refreshes the list. The reply callbacks are left empty.
 */
package com.torravel.health.airhealth.view.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.support.v7.widget.RecyclerView
import com.torravel.health.R
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.presentation.impl.TopicListPresenter
import com.torravel.health.airhealth.view.adapter.KotlinTopicListAdapter
import com.torravel.health.airhealth.view.behavior.ITopicListView
import com.torravel.health.base.KotlinActivityWithPresenter
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.extension.bindView
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.recyclerview.divider.LinearDivider
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper
import com.torravel.health.other.widget.searchview.SearchView
import com.torravel.health.other.widget.titlebar.TitleBar
import com.shizhefei.mvc.MVCHelper
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import org.jetbrains.anko.onClick

class SearchTopicActivity : KotlinActivityWithPresenter<TopicListPresenter, ITopicListView>(), ITopicListView {
    internal val searchView: SearchView by bindView(R.id.searchView)
    internal val rotateHeaderListViewFrame: PtrClassicFrameLayout by bindView(R.id.rotate_header_list_view_frame)
    internal val productRv: RecyclerView by bindView(R.id.productRv)
    lateinit var adapter: KotlinTopicListAdapter
    lateinit var recycleViewHelper: MVCHelper<List<TopicModel>>
    lateinit var topicPloy: TopicPloy

    /**
     * It is created with the activity and given this view, so initData can use it at once.
     */
    override val presenter: TopicListPresenter = TopicListPresenter(this)

    override fun initView() {
        setContentView(R.layout.airhealth_search_experience_area_activity);
    }

    override fun initData() {
        mTitleBar = TitleBar(this)
        productRv.layoutManager = LinearLayoutManager(this)
        productRv.addItemDecoration(LinearDivider.Builder().setColor(resources.getColor(R.color.gray_light)).build())
        // If the intent has no "key_topic_ploy" extra, the cast of null to the non-null TopicPloy
        // throws.
        topicPloy = intent.getParcelableExtra<TopicPloy>("key_topic_ploy") as TopicPloy
        // The presenter gets the ploy before the helper uses it as a data source, so the first
        // load has the ploy.
        presenter.initTopicPloy(topicPloy)
        // The adapter receives the presenter as well as the ploy, so rows can reach the presenter
        // directly.
        adapter = KotlinTopicListAdapter(topicPloy, themeColor, presenter)
        recycleViewHelper = MVCUltraHelper(rotateHeaderListViewFrame)
        recycleViewHelper.dataSource = presenter
        recycleViewHelper.setAdapter(adapter)
        searchView.searchCallBack = object :SearchView.OnSearchCallBack{
            override fun onSearch(content: String?) {
                if(StringUtils.isNotEmpty(content)){
                    hideInput()
                    // The keyword must be set before refresh() because the reload reads it from
                    // this shared object.
                    topicPloy.keyWord = content
                    recycleViewHelper.refresh()
                }else{
                    // Null or empty text triggers only a toast; the list is not reloaded.
                    ToastMaker.show(this@SearchTopicActivity, "搜索的内容不能为空")
                }
            }
        }

        val searchEd = searchView.searchEd
        openInput(searchEd)
        // The non-null assertion throws if the layout lacks cancelTv; the keyboard is hidden
        // before the screen closes.
        findViewById<View>(R.id.cancelTv)!!.onClick {
            hideInput()
            finish()
        }
    }

    /**
     * Delegates to the adapter's own lastTopic value, unlike a direct read of the adapter's data
     * list.
     */
    override fun lastTopic(): TopicModel? = adapter.lastTopic

    override fun prepareToReply(topic: TopicModel, toReply: TopicReplyModel?) {
    }

    override fun showReplyFailure() {
    }

    override fun showReplySuccess() {
    }


}
