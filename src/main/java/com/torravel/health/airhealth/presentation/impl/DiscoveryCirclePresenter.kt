/*
 * Supplies paged topic data for the circle discovery list through the IAsyncDataSource refresh,
 * loadMore and hasMore contract, and wraps each Rx subscription in an ObservableRequestHandler.
 * Refresh resets page to 1 and reads from the cache only the first time. Load more continues from
 * the view's last topic. Both subscribers share page and hasMore: each delivered result advances
 * page and sets hasMore from whether its topic list was non-empty. Topic actions are delegated to
 * TopicOperationImpl.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.result.DiscoveryCircleResult
import com.torravel.health.airhealth.store.TopicStore
import com.torravel.health.airhealth.view.holder.TopicOperation
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler
import com.shizhefei.mvc.IAsyncDataSource
import com.shizhefei.mvc.RequestHandle
import com.shizhefei.mvc.ResponseSender
import rx.Subscription

class DiscoveryCirclePresenter(view: DiscoveryCircleView) : Presenter<DiscoveryCircleView>(view),
    TopicOperation by TopicOperationImpl(false, view), IAsyncDataSource<DiscoveryCircleResult> {

    /**
     * True only until the first refresh builds its request, so later refreshes skip the cache.
     */
    internal var useCache = true

    internal var hasMore = false
    lateinit var topicPloy: TopicPloy
    /**
     * The next page to request. For example, refresh asks for page 1 and its result moves this to
     * 2; a following load more asks for 2 and then moves it to 3.
     */
    var page = 1

    override fun refresh(responseSender: ResponseSender<DiscoveryCircleResult>): RequestHandle {
        return ObservableRequestHandler(doRefresh(responseSender))
    }

    fun doRefresh(responseSender: ResponseSender<DiscoveryCircleResult>): Subscription {
        page = 1
        val obs = TopicStore.discoveryCircle(useCache = useCache, page = page)
        useCache = false
        return obs.subscribe(RefreshSubscriber(responseSender))
    }

    override fun loadMore(responseSender: ResponseSender<DiscoveryCircleResult>): RequestHandle {
        return ObservableRequestHandler(doLoadMore(responseSender))
    }

    fun doLoadMore(responseSender: ResponseSender<DiscoveryCircleResult>): Subscription? {
        // With no last topic there is nothing to continue from, so no request is made and null is
        // returned.
        view.lastTopic()?.apply {
            return TopicStore.discoveryCircle(this.updateTime, page = page).subscribe(LoadMoreSubscriber(responseSender))
        }
        return null
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    inner class RefreshSubscriber(var responseSender: ResponseSender<DiscoveryCircleResult>) : DefaultSubscriber<DiscoveryCircleResult>(view.ctx) {
        override fun onError(e: Throwable) {
            responseSender.sendError(RuntimeException(e))
        }

        override fun onNext(result: DiscoveryCircleResult) {
            page++
            hasMore = !result.topicList.isEmpty()
            responseSender.sendData(result)
        }
    }

    inner class LoadMoreSubscriber(var responseSender: ResponseSender<DiscoveryCircleResult>) : DefaultSubscriber<DiscoveryCircleResult>() {
        override fun onError(e: Throwable?) {
            super.onError(e)
            responseSender.sendError(RuntimeException(e))
        }

        override fun onNext(result: DiscoveryCircleResult) {
            page++
            hasMore = !result.topicList.isEmpty()
            responseSender.sendData(result)
        }
    }
}
