/*
 * Shows a pull-to-refresh list of topics whose content and header are chosen by a TopicPloy.
 * TopicListPresenter supplies the data to MVCUltraHelper, which fills KotlinTopicListAdapter.
 * `topicPloy` must be assigned, or restored in onCreate, before onViewCreated runs. onViewCreated
 * builds the adapter, hands the ploy to the presenter, sets up the title bar and then triggers the
 * first load. A local broadcast receiver, registered at the end of onViewCreated and unregistered
 * in onDestroyView, edits the adapter's sections in place when topics are deleted or added, the
 * circle changes or the theme colour changes.
 */
package com.torravel.health.airhealth.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.torravel.health.R
import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.presentation.impl.TopicListPresenter
import com.torravel.health.airhealth.view.activity.PublishTopicActivity
import com.torravel.health.airhealth.view.activity.SearchTopicActivity
import com.torravel.health.airhealth.view.adapter.KotlinTopicListAdapter
import com.torravel.health.airhealth.view.behavior.ITopicListView
import com.torravel.health.airhealth.view.holder.CircleClickListener
import com.torravel.health.base.BaseApplication
import com.torravel.health.base.KotlinFragment
import com.torravel.health.base.adapter.AmazingAdapter
import com.torravel.health.clubcircle.view.activity.CircleDetailActivity
import com.torravel.health.clubcircle.view.activity.CircleSettingActivity
import com.torravel.health.extension.bindView
import com.torravel.health.other.image.ImageUploader
import com.torravel.health.other.image.ImageUtils
import com.torravel.health.other.umengutil.UmengUtils
import com.torravel.health.other.widget.recyclerview.ObservableRecyclerView
import com.torravel.health.other.widget.recyclerview.mvchelp.MVCUltraHelper
import com.torravel.health.other.widget.titlebar.TitleBar
import com.torravel.health.user.model.CurUser

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import org.jetbrains.anko.dip
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 * Also serves as the view for the presenter and as the adapter's CircleClickListener, so list
 * callbacks arrive here.
 */
class TopicListFragment : KotlinFragment<TopicListPresenter, ITopicListView>(), ITopicListView, CircleClickListener {

    //是否是从搜索到话题之后跳转到该页面
    var fromSearch: Boolean = false

    //确定具体的topic模块
    public lateinit var topicPloy: TopicPloy

    /**
     * Found in the fragment's view on first access, so reading it before the view exists throws,
     * because a null value cannot be cast to TitleBar.
     */
    override val titleBar: TitleBar by lazy { view?.findViewById<TitleBar>(R.id.titleBar) as TitleBar }

    val recyclerView by bindView<ObservableRecyclerView>(com.dravanex.health.R.id.recyclerView)
    val rotateHeaderListViewFrame by bindView<PtrClassicFrameLayout>(R.id.rotate_header_list_view_frame)
    val publishTopicIv by bindView<ImageView>(R.id.publishTopicIv)
    val publishTopicLy:ViewGroup by bindView(R.id.publishTopicLy)

    val imageUploader: ImageUploader by lazy { ImageUploader() }
    /**
     * Drives pull-to-refresh and paging on the PtrClassicFrameLayout, once setDataSource and
     * setAdapter have been called in onViewCreated.
     */
    val listViewHelper by lazy { MVCUltraHelper<List<TopicModel>>(rotateHeaderListViewFrame) }
    val linearLayoutManager by lazy { LinearLayoutManager(activity) }

    override val presenter: TopicListPresenter = TopicListPresenter(this)

    lateinit var topicListAdapter: KotlinTopicListAdapter

    /**
     * Decoded once and cached. Pixels of the given colour are swapped for themeColor, and the
     * theme-change broadcast later recolours this same cached bitmap.
     */
    val publishBitmap by lazy {
        //图标是由蓝色替换而来
        ImageUtils.replaceColor(BitmapFactory.decodeResource(resources, R.drawable.air_publish_topic_icon), Color.parseColor("#0FBEEE"), themeColor)
    }

    /**
     * Stores the ploy so onCreate can restore it after the fragment is recreated. This throws if
     * topicPloy was never assigned.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("topic_ploy", topicPloy)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores only when the saved bundle holds a ploy. Otherwise the creator must have set
        // topicPloy before onViewCreated, or the lateinit access fails.
        savedInstanceState?.let {
            val topPloy = it.getParcelable<TopicPloy>("topic_ploy")
            if (topPloy != null) {
                topicPloy = topPloy
            }
        }
    }

    override fun initView(context: Context): View = context.layoutInflater.inflate(R.layout.airhealth_topic_list_fragment, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleBar.initThemeColor(themeColor)
        titleBar.setBackClickAction {
            activity!!.finish()
        }
        titleBar.progressBar.visibility = View.GONE
        recyclerView.layoutManager = linearLayoutManager
        listViewHelper.setDataSource(presenter)

        topicListAdapter = KotlinTopicListAdapter(topicPloy, themeColor, presenter, this)
        listViewHelper.setAdapter(topicListAdapter)
        // Adds a 10dp divider under every row except the last, where a null divider means none.
        // With 5 items, rows 0 to 3 get a divider.
        recyclerView.addItemDecoration(topicListAdapter.LinearDivider { _, i, _, _ ->
            if (i != topicListAdapter.itemCount - 1) AmazingAdapter.Divider(activity!!.dip(10)) else null
        })
        //初始化topic ploy
        presenter.initTopicPloy(topicPloy)

        if(topicPloy.needShowCircle){
            titleBar.visibility = View.VISIBLE
            // In circle mode, a circle is required; the `!!` throws if needShowCircle is set
            // without one.
            val circle = topicPloy.circle!!
            titleBar.title = circle.name
            titleBar.titleTv.visibility = View.GONE
            // The transparent bar follows the recycler's scroll over a 150dp header. The title
            // text stays hidden while the list is at the top and appears once the list scrolls
            // past it.
            titleBar.scrollHeadHeight = activity!!.dip(150)

            titleBar.showWithThemeColor(Color.WHITE)
            titleBar.setBackgroundColor(0)

            recyclerView.setScrollViewListener(titleBar)
            titleBar.isTopChangeListener = {
                if (it) {
                    titleBar.titleTv.visibility = View.GONE
                } else {
                    titleBar.titleTv.visibility = View.VISIBLE
                }
            }
            // Public circles get only a search action. Other circles get a settings action, with
            // search as the second button.
            if (circle.isPublic()) {
                titleBar.rightResourceAndAction(R.drawable.search) {
                    // Search receives a copy of the ploy with an empty tag, so this fragment's own
                    // ploy is not changed.
                    context.startActivity<SearchTopicActivity>("key_topic_ploy" to topicPloy.copy(tag = ""))
                }
            } else {
                titleBar.rightResourceAndAction(R.drawable.user_permission_more) {
                    context.startActivity(CircleSettingActivity.getCallIntent(context, topicPloy.circle!!))
                }
                titleBar.secondRightResourceAndAction(R.drawable.search) {
                    context.startActivity<SearchTopicActivity>("key_topic_ploy" to topicPloy.copy(tag = ""))
                }
            }

        }else{
            //如果不是显示圈子的话 显示topic对应的话题名称
            if (topicPloy.tag != null && !topicPloy.tag!!.isBlank()) {
                // The title is replaced only by a non-blank tag; otherwise the bar keeps its
                // existing title.
                titleBar.title = topicPloy.tag!!
            }
        }

        listViewHelper.refresh()

        if(topicPloy.canPublish){
            showPublishIcon()
        }

        // `fromSearch` must be set before the view is created. The handler always refuses to start
        // a pull, so only the initial refresh loads data.
        if(fromSearch){
            //如果从搜索页面进入 屏蔽下拉刷新操作
            rotateHeaderListViewFrame.setPtrHandler(object :PtrHandler{
                override fun checkCanDoRefresh(ptrFrameLayout: PtrFrameLayout, content: View, header: View): Boolean {
                    return false
                }

                override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {

                }
            })
        }


        // Delete and theme actions are always handled. Add is handled only when showMyTopic is
        // set, and circle update only when needShowCircle is set, because that branch overwrites
        // section 0 with the circle.
        var filter = IntentFilter()
        filter.addAction("action_topic_delete")
        if(topicPloy.showMyTopic) {
            filter.addAction("action_topic_add")
        }
        if(topicPloy.needShowCircle) {
            filter.addAction("action_circle_update")
        }
        filter.addAction("theme_color_change")
        // This receiver is unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(broadcastReceiver, filter)
    }

    /**
     * Clicking logs an analytics event with the user's server id, which becomes the string "null"
     * when no user is logged in. It then opens the publish screen, passing the circle when in
     * circle mode.
     */
    fun showPublishIcon() {
        //显示发布话题的按钮
        publishTopicIv.setImageBitmap(publishBitmap)
        publishTopicLy.visibility = View.VISIBLE
        (view?.findViewById<View>(R.id.publishTopicLy) as View).onClick {
            UmengUtils.onEvent(context, "publish_topic", Pair("publish_topic_user_id", CurUser.curUser?.serverId.toString()))
            if (topicPloy.needShowCircle) {
                startActivity(PublishTopicActivity.getCallIntent(ctx, topicPloy.circle!!))
            } else {
                startActivity(PublishTopicActivity.getCallIntent(ctx))
            }
        }
    }

    /**
     * Unregistering here stops broadcasts from reaching views that have been torn down.
     */
    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(broadcastReceiver)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(broadcastReceiver)
    }
    
    override fun prepareToReply(topic: TopicModel, toReply: TopicReplyModel?) {
    }

    /**
     * Opens the circle's detail screen only when the ploy carries a circle; otherwise the click
     * does nothing.
     */
    override fun onBackgroundClick() {
        val circle = topicPloy.circle
        if(circle != null){
            CircleDetailActivity.gotoCallIntent(ctx, circle.serverId, true)
        }
    }

    /**
     * Lets the presenter read the adapter's last topic through ITopicListView.
     */
    override fun lastTopic(): TopicModel? {
        return topicListAdapter.lastTopic
    }

    override fun showReplySuccess() {
    }

    override fun showReplyFailure() {
    }

    override fun onChooseTopicClass(topicClass: String) {
        //按话题类型过滤后刷新列表
        presenter.selectTopicClass(topicClass)
        listViewHelper.refresh()
    }

    internal val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Read for every action, so it is null for the circle and theme broadcasts, which do
            // not use it.
            val topic = intent.getParcelableExtra<TopicModel>("key_topic")
            when (intent.action) {
                "action_topic_delete" -> {
                    topicListAdapter.removeSection(topic!!)
                }
                "action_topic_add" -> {
                    // If the list is empty, there is no position to insert at, so the whole list
                    // is reloaded instead.
                    if(topicListAdapter.isEmpty()){
                        listViewHelper.refresh()
                    }else{
                        //找到置顶话题的最后一个
                        var topIndex = 0
                        // When in circle mode, the circle header sits at index 0, so counting
                        // starts after it.
                        if(topicPloy.needShowCircle){
                            topIndex += 1
                        }
                        // Counts the leading pinned topics, skipping non-topic sections, and stops
                        // at the first unpinned topic. For sections [circle, pinned, pinned,
                        // normal], topIndex is 1 + 2 = 3, so the new topic goes just after the
                        // pinned ones.
                        for(item in topicListAdapter.sections){
                            if(item !is TopicModel){
                                continue
                            }
                            if(!item.isTop){
                                break
                            }
                            topIndex += 1
                        }
                        topicListAdapter.addSection(topic!!, topIndex)
                    }
                }
                "action_circle_update" -> {
                    val circle = intent.getParcelableExtra<CircleModel>("key_circle")!!
                    // Assumes section 0 is the circle header. It is replaced and then redrawn in
                    // place.
                    topicListAdapter.sections[0] = circle
                    topicListAdapter.updateSection(0)
                }
                "theme_color_change" -> {
                    // Recolours the cached publish bitmap with the application's current theme
                    // colour. If the icon was never shown, this first builds the bitmap.
                    publishTopicIv.setImageBitmap(ImageUtils.replaceColorPix((activity!!.application as BaseApplication).themeColor,publishBitmap))
                }
            }
        }
    }


}
