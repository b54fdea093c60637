/*
 * Pages the list of users who liked one topic for a list controller. refresh fetches the first
 * page for topic.topicId, and loadMore fetches the page after cursor. Both store the last likeId
 * as the next cursor and set hasMore from whether the page was empty. topic is lateinit, so it
 * must be assigned before either call.
 */
package com.torravel.health.airhealth.presenter

import com.torravel.health.airhealth.circle.TopicModel
import com.torravel.health.airhealth.circle.TopicUserModel
import com.torravel.health.airhealth.store.TopicStore
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.other.widget.recyclerview.refresh.RxSubscriptionHandle

class TopicPresenter(view: TopicView) : BasePresenter<TopicView>(view), com.shizhefei.mvc.IAsyncDataSource<Any> {

    lateinit var topic: TopicModel

    /**
     * Holds the likeId of the last user received and is passed to the next loadMore. For example,
     * a page ending with likeId 57 makes the next request pass 57, while an empty page in loadMore
     * leaves the value unchanged.
     */
    var cursor: Long = 0
    var hasMore: Boolean = true

    override fun onStart() {

    }

    override fun loadMore(sender: com.shizhefei.mvc.ResponseSender<Any>): com.shizhefei.mvc.RequestHandle {
        var subscription = TopicStore.instance.getPraiseUserList(topic.topicId,cursor)
                .subscribe(object : SimpleSubscriber<List<TopicUserModel>>() {
                    override fun a(t: List<TopicUserModel>) {
                        hasMore = t.size != 0
                        cursor = t.lastOrNull()?.likeId ?: cursor
                        sender.sendData(t)
                    }
                })

        return RxSubscriptionHandle(subscription)
    }

    override fun hasMore() = hasMore

    override fun refresh(sender: com.shizhefei.mvc.ResponseSender<Any>): com.shizhefei.mvc.RequestHandle {
        var subscription = TopicStore.instance.getPraiseUserList(topic.topicId)
                .subscribe(object : SimpleSubscriber<List<TopicUserModel>>() {
                    override fun a(t: List<TopicUserModel>) {
                        hasMore = t.size != 0
                        // An empty first page resets the cursor to 0 instead of keeping the
                        // previous value.
                        cursor = t.lastOrNull()?.likeId ?: 0L
                        sender.sendData(t)
                    }
                })
        return RxSubscriptionHandle(subscription)
    }

}
