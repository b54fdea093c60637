/*
 * Feeds the discovery circle list to a paged list controller and forwards item events to a
 * TopicActionPresenter. refresh resets page to 1 and loads the first page, while loadMore loads
 * the current page, keyed by the view's current topic. Both subscribers advance page by one and
 * set hasMore from whether topicList was non-empty. So a refresh followed by two loadMore calls,
 * each finishing before the next, requests pages 1, 2 and 3.
 */
package com.torravel.health.airhealth.presenter.discovery

import com.shizhefei.mvc.IAsyncDataSource
import com.shizhefei.mvc.RequestHandle
import com.shizhefei.mvc.ResponseSender
import com.torravel.health.airhealth.circle.TopicInfo
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.circle.TopicReply
import com.torravel.health.airhealth.circle.TopicUserModel
import com.torravel.health.airhealth.result.DiscoveryCircleResult
import com.torravel.health.airhealth.store.TopicStore
import com.torravel.health.airhealth.view.topic.HealthEventListener
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.other.widget.recyclerview.refresh.RxSubscriptionHandle

class DiscoveryCirclePresenter(view: DiscoveryCircleView)
    : BasePresenter<DiscoveryCircleView>(view), IAsyncDataSource<DiscoveryCircleResult>, HealthEventListener{

    lateinit var topicPloy: TopicInfo

    /**
     * Stays false until a result reports a non-empty topicList.
     */
    private var hasMore: Boolean = false

    /**
     * Every item event below is passed straight to this action presenter, which is built with
     * false and this view.
     */
    private val presenter = TopicActionPresenter(false, view)

    /**
     * Only the first fetchCircleMain call made by this presenter uses firstLoad true.
     */
    private var firstLoad = true

    private var page = 1

    /**
     * 设置是否还有更多
     * @param hasMore
     */
    fun setHasMore(hasMore: Boolean){
        this.hasMore = hasMore
    }

    fun setPage(page: Int){
        this.page = page
    }

    fun getPage() = this.page

    override fun hasMore() = hasMore

    override fun refresh(responseSender: ResponseSender<DiscoveryCircleResult>): RequestHandle {
        return RxSubscriptionHandle(loadFirstPage(responseSender))
    }

    /**
     * 加载第一页数据
     * @param responseSender
     */
    fun loadFirstPage(responseSender: ResponseSender<DiscoveryCircleResult>): rx.Subscription {
        // page is reset before fetching, so a refresh always asks for page 1 whatever paging came
        // before.
        page = 1

        var observable = TopicStore.instance.fetchCircleMain(firstLoad = firstLoad, page = page)
        // Cleared right after the request is built, so it stays false even if this first request
        // fails.
        firstLoad = false

        return observable.subscribe(CircleResultSubscriber(responseSender))
    }


    override fun loadMore(responseSender: ResponseSender<DiscoveryCircleResult>): RequestHandle {
        return RxSubscriptionHandle(loadNextPage(responseSender))
    }

    /**
     * 加载下一页数据
     * @param responseSender
     */
    fun loadNextPage(responseSender: ResponseSender<DiscoveryCircleResult>): rx.Subscription? {
        // The view's current topic supplies updatedDate as the paging key. With no topic, nothing
        // is fetched and null is returned, which loadMore still wraps in a handle.
        view.getTopic()?.let {
            return TopicStore.instance.fetchCircleMain(it.updatedDate, page = page)
                    .subscribe(CircleErrorSubscriber(responseSender))
        }
        return null
    }

    override fun onEntrySelected(topic: TopicModel) {
        presenter.onEntrySelected(topic)
    }

    override fun onEntryNoteChanged(topicModel: TopicModel, action: String) {
        presenter.onEntryNoteChanged(topicModel, action)
    }

    override fun onEntryStatusChanged(topic: TopicModel, topicPloy: TopicInfo, isLike: Boolean){
        presenter.onEntryStatusChanged(topic, topicPloy, isLike)
    }

    override fun onEntryDetailChanged(topic: TopicModel, reply: TopicReply) {
        presenter.onEntryDetailChanged(topic, reply)
    }

    override fun onAvatarClick(user: TopicUserModel) {
        presenter.onAvatarClick(user)
    }

    override fun onEntryEdit(topic: TopicModel) {
        presenter.onEntryEdit(topic)
    }

    override fun onEntryDetailEdit(topic: TopicModel, reply: TopicReply) {
        presenter.onEntryDetailEdit(topic, reply)
    }

    override fun onEntryDelete(topic: TopicModel) {
        presenter.onEntryDelete(topic)
    }

    override fun onEntryShare(topic: TopicModel) {
        presenter.onEntryShare(topic)
    }

    /**
     * 刷新圈子数据的订阅者
     * @param responseSender
     */
    inner class CircleResultSubscriber(private val responseSender: ResponseSender<DiscoveryCircleResult>
    ): SimpleSubscriber<DiscoveryCircleResult>(view.context) {
        override fun a(result: DiscoveryCircleResult) {
            // page is bumped even for an empty result; for example, an empty page 3 leaves page at
            // 4 and hasMore false.
            setPage(getPage() + 1)
            setHasMore(!result.topicList.isEmpty())
            responseSender.sendData(result)
        }

        /**
         * Wraps the error in a RuntimeException for the sender without calling the superclass
         * handler, unlike CircleErrorSubscriber.
         */
        override fun onError(e: Throwable) {
            responseSender.sendError(RuntimeException(e))
        }
    }

    /**
     * 加载更多圈子数据的订阅者
     * @param responseSender
     */
    inner class CircleErrorSubscriber(private val responseSender: ResponseSender<DiscoveryCircleResult>): SimpleSubscriber<DiscoveryCircleResult>(){
        override fun a(result: DiscoveryCircleResult) {
            setPage(getPage() + 1)
            setHasMore(!result.topicList.isEmpty())
            responseSender.sendData(result)
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            responseSender.sendError(RuntimeException(e))
        }
    }


}
