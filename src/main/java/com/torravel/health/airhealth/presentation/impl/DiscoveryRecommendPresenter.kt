/*
 * Supplies topic data for the recommended discovery list through the IAsyncDataSource refresh,
 * loadMore and hasMore contract, and wraps each Rx subscription in an ObservableRequestHandler.
 * Refresh asks the store for the topicPloy strategy and passes null where load more passes the
 * updateTime of the view's last topic. Only the first refresh may use the cache. Both subscribers
 * set hasMore from whether the returned topic list was non-empty and forward the result, or the
 * error wrapped in a RuntimeException, to the ResponseSender.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.result.DiscoveryRecommendResult
import com.torravel.health.airhealth.store.TopicStore
import com.torravel.health.airhealth.view.holder.TopicOperation
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler
import com.shizhefei.mvc.IAsyncDataSource
import com.shizhefei.mvc.RequestHandle
import com.shizhefei.mvc.ResponseSender
import rx.Subscription

class DiscoveryRecommendPresenter(view: DiscoveryRecommendView) : Presenter<DiscoveryRecommendView>(view),
    TopicOperation by TopicOperationImpl(false, view), IAsyncDataSource<DiscoveryRecommendResult> {

    internal var useCache = true
    internal var hasMore = false
    /**
     * Must be assigned before refresh or load more runs, because both read it and an unset
     * lateinit throws.
     */
    lateinit var topicPloy: TopicPloy

    override fun loadMore(responseSender: ResponseSender<DiscoveryRecommendResult>): RequestHandle {
        return ObservableRequestHandler(doLoadMore(responseSender))
    }

    fun doLoadMore(responseSender: ResponseSender<DiscoveryRecommendResult>): Subscription? {
        val top = view.lastTopic()
        // With no last topic there is no updateTime to continue from, so no request is started and
        // null is handed to the handler.
        if (top != null) {
            return TopicStore.discoveryRecommend(topicPloy, top.updateTime)
                .subscribe(LoadMoreSubscriber(responseSender))
        } else {
            return null
        }
    }

    override fun refresh(responseSender: ResponseSender<DiscoveryRecommendResult>): RequestHandle {
        return ObservableRequestHandler(doRefresh(responseSender))
    }

    fun doRefresh(responseSender: ResponseSender<DiscoveryRecommendResult>): Subscription {
        val obs = TopicStore.discoveryRecommend(topicPloy, null, useCache)
        // Cleared after the first request is built, so only the initial refresh may be served from
        // the cache.
        useCache = false
        return obs.subscribe(RefreshSubscriber(responseSender))
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    inner class RefreshSubscriber(var responseSender: ResponseSender<DiscoveryRecommendResult>) : DefaultSubscriber<DiscoveryRecommendResult>(view.ctx) {
        override fun onError(e: Throwable) {
            super.onError(e)
            responseSender.sendError(RuntimeException(e))
        }

        override fun onNext(result: DiscoveryRecommendResult) {
            hasMore = !result.topicModelList.isEmpty()
            responseSender.sendData(result)
        }
    }

    inner class LoadMoreSubscriber(var responseSender: ResponseSender<DiscoveryRecommendResult>) : DefaultSubscriber<DiscoveryRecommendResult>() {
        override fun onError(e: Throwable?) {
            super.onError(e)
            responseSender.sendError(RuntimeException(e))
        }

        override fun onNext(result: DiscoveryRecommendResult) {
            hasMore = !result.topicModelList.isEmpty()
            responseSender.sendData(result)
        }
    }
}
