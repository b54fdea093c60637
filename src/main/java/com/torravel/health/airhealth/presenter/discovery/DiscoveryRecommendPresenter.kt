/*
 * Feeds the discovery recommend list to a paged list controller and forwards item events to a
 * TopicActionPresenter. Both loads go through fetchRecommendList with topicPloy. refresh passes a
 * null date and the firstLoad flag, while loadMore passes updatedDate of the view's current topic.
 * There is no page number, and hasMore follows only whether topicModelList came back non-empty.
 */
package com.torravel.health.airhealth.presenter.discovery

import com.shizhefei.mvc.IAsyncDataSource
import com.shizhefei.mvc.RequestHandle
import com.shizhefei.mvc.ResponseSender
import com.torravel.health.airhealth.circle.TopicInfo
import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.circle.TopicReply
import com.torravel.health.airhealth.circle.TopicUserModel
import com.torravel.health.airhealth.result.DiscoveryRecommendResult
import com.torravel.health.airhealth.store.TopicStore
import com.torravel.health.airhealth.view.topic.HealthEventListener
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.other.widget.recyclerview.refresh.RxSubscriptionHandle

class DiscoveryRecommendPresenter(view: DiscoveryRecommendView)
    : BasePresenter<DiscoveryRecommendView>(view), IAsyncDataSource<DiscoveryRecommendResult>, HealthEventListener{

    /**
     * lateinit with no default, so it must be assigned before any refresh or loadMore, or reading
     * it throws.
     */
    lateinit var topicPloy: TopicInfo

    private var hasMore: Boolean = false

    /**
     * Target of every HealthEventListener method below, each of which only delegates to it.
     */
    private val presenter = TopicActionPresenter(false, view)

    /**
     * True only for the first refresh; loadFirstPage clears it right after building the request.
     */
    private var firstLoad = true

    /**
     * 设置是否还有更多
     * @param hasMore
     */
    fun setHasMore(hasMore: Boolean){
        this.hasMore = hasMore
    }

    override fun loadMore(responseSender: ResponseSender<DiscoveryRecommendResult>): RequestHandle {
        return RxSubscriptionHandle(loadNextPage(responseSender))
    }

    /**
     * 加载下一页数据
     * @param responder
     */
    fun loadNextPage(responder: ResponseSender<DiscoveryRecommendResult>): rx.Subscription? {
        // The view's current topic supplies updatedDate as the paging key. If the view has none,
        // no request is made and null goes to the handle.
        view.getTopic()?.let {
            return TopicStore.instance.fetchRecommendList(topicPloy,it.updatedDate)
                    .subscribe(RecommendErrorSubscriber(responder))
        }
        return null
    }

    override fun refresh(responseSender: ResponseSender<DiscoveryRecommendResult>): RequestHandle {
        return RxSubscriptionHandle(loadFirstPage(responseSender))
    }

    /**
     * 加载第一页数据
     * @param responder
     */
    fun loadFirstPage(responder: ResponseSender<DiscoveryRecommendResult>): rx.Subscription {

        // Passes null instead of a date. firstLoad is read here and then cleared, even if this
        // request later fails.
        var observable = TopicStore.instance.fetchRecommendList(topicPloy,null,firstLoad)
        firstLoad = false

        return observable.subscribe(RecommendResultSubscriber(responder))
    }

    override fun hasMore() = hasMore

    override fun onEntrySelected(topic: TopicModel) {
        presenter.onEntrySelected(topic)
    }

    override fun onEntryNoteChanged(topicModel: TopicModel, action: String) {
        presenter.onEntryNoteChanged(topicModel, action)
    }

    override fun onEntryStatusChanged(topic: TopicModel, topicPloy: TopicInfo, isLike: Boolean) {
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
     * 刷新数据的回调
     * @param responder
     */
    inner class RecommendResultSubscriber(private var responder: ResponseSender<DiscoveryRecommendResult>)
        : SimpleSubscriber<DiscoveryRecommendResult>(view.context) {
        override fun a(result: DiscoveryRecommendResult) {
            // An empty topicModelList turns hasMore off. Because no cursor is kept here, the next
            // loadMore depends only on the view's topic.
            setHasMore(!result.topicModelList.isEmpty())
            responder.sendData(result)
        }

        /**
         * Calls the superclass handler first, then passes the error to the sender wrapped in a
         * RuntimeException.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            responder.sendError(RuntimeException(e))
        }
    }

    /**
     * 加载更多数据的回调
     * @param responder
     */
    inner class RecommendErrorSubscriber(private var responder: ResponseSender<DiscoveryRecommendResult>)
        : SimpleSubscriber<DiscoveryRecommendResult>(){
        /**
         * Same handling as the refresh subscriber, but this subscriber is built without
         * view.context.
         */
        override fun a(result: DiscoveryRecommendResult) {
            setHasMore(!result.topicModelList.isEmpty())
            responder.sendData(result)
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            responder.sendError(RuntimeException(e))
        }
    }
}
