/*
 * Feeds a paged topic detail list. refresh and loadMore each subscribe to TopicStore.topicDetail
 * and pass the resulting TopicModel to the list's ResponseSender, returning the Subscription
 * wrapped in an ObservableRequestHandler. The page and hasMore fields carry the paging state from
 * one call to the next, and a response with fewer than ten replies ends paging. Both topic
 * (through initTopic) and topicPloy must be assigned before the first refresh. Topic actions are
 * delegated to a TopicOperationImpl built with the same view.
 */
package com.torravel.health.airhealth.presentation.impl

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicPloy
import com.torravel.health.airhealth.model.TopicReplyModel
import com.torravel.health.airhealth.model.TopicUserModel
import com.torravel.health.airhealth.store.TopicStore
import com.torravel.health.airhealth.view.behavior.ITopicDetailView
import com.torravel.health.airhealth.view.holder.TopicOperation
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler
import com.torravel.health.user.view.store.MessageStore
import com.shizhefei.mvc.IAsyncDataSource
import com.shizhefei.mvc.RequestHandle
import com.shizhefei.mvc.ResponseSender
import rx.Subscription

class TopicDetailPresenterImpl(topicDetailView: ITopicDetailView) : Presenter<ITopicDetailView>(topicDetailView), TopicOperation by TopicOperationImpl(true, topicDetailView), IAsyncDataSource<TopicModel> {


    lateinit var topic: TopicModel
    lateinit var topicPloy: TopicPloy
    /**
     * Next page number that loadMore will request.
     */
    internal var page = 1
    internal var hasMore = true
    /**
     * Only the first refresh shows the topic passed to initTopic at once, before the server
     * response arrives.
     */
    internal var useCache = true;

    override fun refresh(responseSender: ResponseSender<TopicModel>): RequestHandle {
        page = 1
        hasMore = true
        if (useCache) {
            responseSender.sendData(topic)
            useCache = false
        }
        return ObservableRequestHandler(doRefresh(responseSender))
    }

    private fun doRefresh(responseSender: ResponseSender<TopicModel>): Subscription {
        // The full body is requested for every topic where isBbs() is true; otherwise it is
        // requested only while the topic's contentCompleteFlag is 0, so a topic with flag 1 asks
        // for false.
        val detailComplete = if (!topicPloy.isBbs()) topic.contentCompleteFlag == 0 else true
        return TopicStore.topicDetail(topic.serverId, detailComplete).subscribe(object : TitleBarSubscriber<TopicModel>(view) {
            override fun onNext(topicModel: TopicModel) {
                // A page of 10 or more replies may have more behind it, so the next loadMore
                // fetches page 2; 9 replies ends paging.
                if (topicModel.replys.size < 10) {
                    this@TopicDetailPresenterImpl.hasMore = false
                } else {
                    page = 2
                }
                responseSender.sendData(topicModel)
                // Keep the full topic once the server delivers the complete content
                if (topic.contentCompleteFlag == 0 && topicModel.contentCompleteFlag == 1) {
                    topic = topicModel
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Errors go to the title-bar subscriber first, then to the list as a
                // RuntimeException.
                responseSender.sendError(RuntimeException(e));
            }
        })
    }

    override fun loadMore(responseSender: ResponseSender<TopicModel>): RequestHandle {
        return ObservableRequestHandler(doLoadMore(responseSender))
    }

    private fun doLoadMore(responseSender: ResponseSender<TopicModel>): Subscription {
        // Reply pages never request the full body.
        return TopicStore.topicDetail(topic.serverId, false, page).subscribe(object : TitleBarSubscriber<TopicModel>(view) {
            override fun onNext(topicModel: TopicModel) {
                if (topicModel.replys.size < 10) {
                    this@TopicDetailPresenterImpl.hasMore = false
                } else {
                    page++
                }
                responseSender.sendData(topicModel)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                responseSender.sendError(RuntimeException(e));
            }
        })
    }

    override fun hasMore(): Boolean {
        return hasMore
    }


    fun initTopic(topicModel: TopicModel) {
        this.topic = topicModel
    }

    fun prepareTopicReply(topic: TopicModel, toReply: TopicReplyModel) {
        view.prepareToReply(topic, toReply)
    }

    /**
     * The fetched topic goes only to the view through rendTopic; topic is not replaced.
     */
    fun getTopicWithMessageId(messageId: Long) {
        MessageStore.lookNoticeDetailForTopic(messageId).subscribe(object : TitleBarSubscriber<TopicModel>(view) {
            override fun onNext(t: TopicModel) {
                this@TopicDetailPresenterImpl.view.rendTopic(t)
            }
        })
    }


}
