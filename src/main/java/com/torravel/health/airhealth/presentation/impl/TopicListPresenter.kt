/*
 * Supplies a paged topic list to an async list data source. refresh fetches the first page from
 * TopicStore, and loadMore fetches topics older than the view's last topic, using its updateTime.
 * Both requests use the strategy adjusted for the selected topic class. Inner subscribers pass
 * each page or error to the ResponseSender and set hasMore to whether the page was non-empty.
 * initTopicPloy must run before any request because topicPloy is lateinit.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.model.TopicUserModel
import com.torravel.health.airhealth.store.TopicStore
import com.torravel.health.airhealth.view.behavior.ITopicListView
import com.torravel.health.airhealth.view.holder.TopicOperation
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler
import com.shizhefei.mvc.IAsyncDataSource
import com.shizhefei.mvc.RequestHandle
import com.shizhefei.mvc.ResponseSender
import rx.Subscription

/**
 * 话题的列表
 */
class TopicListPresenter(view: ITopicListView) : Presenter<ITopicListView>(view), IAsyncDataSource<List<TopicModel>>, TopicOperation by TopicOperationImpl(false, view) {
    internal var hasMore: Boolean = false
    lateinit var topicPloy: TopicPloy
    /**
     * Only the first refresh may read the cache, because doRefresh clears this flag after building
     * its observable.
     */
    internal var useCache = true
    internal var topicClass = "全部话题"

    fun selectTopicClass(topicClass: String) {
        this.topicClass = topicClass
    }

    /**
     * 初始化话题的查询方式
     *
     * @param topicPloy 话题查询策略
     */
    fun initTopicPloy(topicPloy: TopicPloy) {
        this.topicPloy = topicPloy
    }

    /**
     * "精华话题" and "热门话题" return topicPloy.copy with "club_essence" or "club_hot", and any other
     * class returns topicPloy unchanged.
     */
    fun getSelectedTopicPloy(): TopicPloy = when (topicClass) {
        "精华话题" -> topicPloy.copy("club_essence")
        "热门话题" -> topicPloy.copy("club_hot")
        else -> topicPloy
    }


    fun doRefresh(responseSender: ResponseSender<List<TopicModel>>): Subscription {
        val observable = TopicStore.topicList(getSelectedTopicPloy(), null, useCache)
        useCache = false
        return observable.subscribe(RefreshSubscriber(responseSender))
    }

    /**
     * Returns null without making a request when the view has no last topic to page from.
     */
    fun doLoadMore(responseSender: ResponseSender<List<TopicModel>>): Subscription? {
        val model = view.lastTopic()
        if (model != null) {
            return TopicStore.topicList(getSelectedTopicPloy(), lastUpdateTime = model.updateTime).subscribe(LoadMoreSubscriber(responseSender))
        }
        return null
    }

    inner class RefreshSubscriber(var responseSender: ResponseSender<List<TopicModel>>) : TitleBarSubscriber<List<TopicModel>>(view) {

        override fun onStart() {
            // The title bar's start, completion and error handling run only when needShowCircle is
            // false.
            if (!topicPloy.needShowCircle) {
                super.onStart()
            }
        }

        override fun onCompleted() {
            if (!topicPloy.needShowCircle) {
                super.onCompleted()
            }
        }

        override fun onNext(topicList: List<TopicModel>) {
            // An empty page sets hasMore to false. For example, a refresh returning 0 topics stops
            // further load-more calls.
            this@TopicListPresenter.hasMore = (!topicList.isEmpty())
            responseSender.sendData(topicList)
        }

        override fun onError(e: Throwable) {
            if (!topicPloy.needShowCircle) {
                super.onError(e)
            }
            // The error reaches the list wrapped in a RuntimeException even when title bar
            // handling was skipped.
            responseSender.sendError(RuntimeException(e))
        }
    }

    inner class LoadMoreSubscriber(var responseSender: ResponseSender<List<TopicModel>>) : DefaultSubscriber<List<TopicModel>>() {
        override fun onNext(topicModelList: List<TopicModel>) {
            this@TopicListPresenter.hasMore = (!topicModelList.isEmpty())
            responseSender.sendData(topicModelList)
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            responseSender.sendError(RuntimeException(e))
        }
    }

    override fun refresh(responseSender: ResponseSender<List<TopicModel>>): RequestHandle {
        return ObservableRequestHandler(doRefresh(responseSender))
    }

    override fun loadMore(responseSender: ResponseSender<List<TopicModel>>): RequestHandle {
        return ObservableRequestHandler(doLoadMore(responseSender))
    }

    /**
     * Reflects only the most recent page, whether it came from a refresh or a load-more.
     */
    override fun hasMore(): Boolean {
        return hasMore
    }


}
