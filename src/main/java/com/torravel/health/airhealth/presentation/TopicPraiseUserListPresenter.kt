/*
 * Pages through the users who praised a topic, feeding each page into a ResponseSender for the MVC
 * list helper. Both refresh and loadMore ask TopicStore.praiseUserList for the topic's serverId,
 * and loadMore also sends likeId, the likeId of the last user in the previous page. The topic must
 * be set before either call, and hasMore reports whether the last page was non-empty.
 */
package com.torravel.health.airhealth.presentation

import com.torravel.health.airhealth.model.TopicModel
import com.torravel.health.airhealth.model.TopicUserModel
import com.torravel.health.airhealth.store.TopicStore
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler
import com.shizhefei.mvc.IAsyncDataSource
import com.shizhefei.mvc.RequestHandle
import com.shizhefei.mvc.ResponseSender

class TopicPraiseUserListPresenter(view: TopicPraiseUserListView) : Presenter<TopicPraiseUserListView>(view),IAsyncDataSource<List<TopicUserModel>>{

    /**
     * Paging cursor: refresh resets it to the last likeId of the first page, or 0 when that page
     * is empty.
     */
    var likeId =0L

    lateinit var topic:TopicModel

    /**
     * Set after each page; an empty page stops hasMore and so ends loading.
     */
    var  moreData =true

    override fun loadMore(sender: ResponseSender<List<TopicUserModel>>): RequestHandle {
        val subscription = TopicStore.praiseUserList(topic.serverId,likeId).subscribe(
                object : DefaultSubscriber<List<TopicUserModel>>() {
                    override fun onNext(t: List<TopicUserModel>) {
                        sender.sendData(t)
                        moreData = t.isNotEmpty()
                        // On an empty page the old cursor is kept, so a later loadMore asks for
                        // the same position again.
                        likeId = t.lastOrNull()?.likeId?:likeId
                    }
                }
        )
        return ObservableRequestHandler(subscription)
    }


    override fun initData() {

    }

    override fun hasMore(): Boolean {
        return moreData
    }


    override fun refresh(sender: ResponseSender<List<TopicUserModel>>): RequestHandle {
        val subscription = TopicStore.praiseUserList(topic.serverId).subscribe(
                object : DefaultSubscriber<List<TopicUserModel>>() {
                    override fun onNext(t: List<TopicUserModel>) {
                        sender.sendData(t)
                        moreData = t.isNotEmpty()
                        likeId = t.lastOrNull()?.likeId?:0L
                    }
                }
        )
        return ObservableRequestHandler(subscription)
    }
}
