/*
 * Feeds pages of notices from MessageStore into the shizhefei MVC list framework for the
 * "club_topics" host. A refresh resets the cursor lastMsgId to 0 and fetches the first page. A
 * load more fetches from the current cursor. Each subscriber stores the new cursor and hasMore
 * flag, then hands the page or the error to the ResponseSender. A refreshed page is also marked
 * read on the server and, once that succeeds, saved to the local database through NoticeMap.
 * Because lastMsgId is shared state, a load more only continues from whatever the last refresh or
 * load more stored.
 */
package com.torravel.health.user.presentation.impl

import com.google.gson.JsonObject
import com.torravel.health.base.ApiResult
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.other.widget.recyclerview.mvchelp.ObservableRequestHandler
import com.torravel.health.user.view.store.MessageStore
import com.shizhefei.mvc.IAsyncDataSource
import com.shizhefei.mvc.RequestHandle
import com.shizhefei.mvc.ResponseSender
import rx.Subscription

class MessageListPresenter(view: MessageListView) : Presenter<MessageListView>(view), IAsyncDataSource<NoticeListResult> {
    /**
     * Wraps the Rx subscription in the RequestHandle type that the data source contract requires.
     */
    override fun loadMore(responseSender: ResponseSender<NoticeListResult>): RequestHandle {
        return ObservableRequestHandler(doLoadMore(responseSender))
    }

    fun doLoadMore(responseSender: ResponseSender<NoticeListResult>): Subscription? {
        // The cursor is not reset here, so the request asks for the page after the one last
        // received.
        return MessageStore.getMessageList(hostName, lastMsgId).subscribe(LoadMoreSubscriber(responseSender))
    }

    @Throws(Exception::class)
    override fun refresh(responseSender: ResponseSender<NoticeListResult>): RequestHandle {
        return ObservableRequestHandler(doRefresh(responseSender));
    }

    @Throws(Exception::class)
    fun doRefresh(responseSender: ResponseSender<NoticeListResult>): Subscription {
        // Resetting to 0 makes the request start from the first page; RefreshSubscriber then
        // stores the cursor that comes back.
        lastMsgId = 0
        return MessageStore.getMessageList(hostName, lastMsgId).subscribe(RefreshSubscriber(responseSender))
    }

    internal inner class LoadMoreSubscriber(var responseSender: ResponseSender<NoticeListResult>) : DefaultSubscriber<NoticeListResult>() {

        override fun onNext(result: NoticeListResult) {
            lastMsgId = result.lastId
            // A page with 20 notices gives true; an empty page gives false and ends paging.
            hasMore = !result.noticeList.isEmpty()
            responseSender.sendData(result)
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            // The superclass handler runs first, then the failure is passed to the list wrapped in
            // a RuntimeException.
            responseSender.sendError(RuntimeException(e))
        }
    }

    fun setAllMsgRead(result: NoticeListResult) {

        val result = result

        val noticeList = result.noticeList

        when {
            // An empty page sends no read request to the server.
            noticeList.size == 0 -> return
            else -> {
                // Comma-separated server ids of all notices in the page
                val sBuilder = StringBuilder()
                // Builds ids such as "12,15,19": the first id is added without a comma and each
                // later id is prefixed by one.
                sBuilder.append(noticeList[0].serverId)
                noticeList.withIndex()
                        .filter { it.index >= 1 }
                        .forEach {
                            sBuilder.append(",").append(it.value.serverId)
                        }
                // Notices are written to the database only after the server accepts the read mark;
                // on failure nothing is stored.
                MessageStore.setAllMsgRead(sBuilder.toString()).subscribe(object : DefaultSubscriber<JsonObject>() {
                    override fun onNext(t: JsonObject?) {
                        var noticeMap = NoticeMap()
                        result.noticeList.forEach {
                            MessageStore.putNoticeToDataBase(noticeMap.resultToNotice(it))
                        }
                    }
                })
            }
        }
    }

    /**
     * Unlike LoadMoreSubscriber, it passes view.ctx to DefaultSubscriber and does not call
     * super.onError.
     */
    internal inner class RefreshSubscriber(var responseSender: ResponseSender<NoticeListResult>) : DefaultSubscriber<NoticeListResult>(view.ctx) {

        override fun onNext(result: NoticeListResult) {
            // Only refreshed pages are marked read; pages from load more are not.
            setAllMsgRead(result)
            lastMsgId = result.lastId
            hasMore = !result.noticeList.isEmpty()
            responseSender.sendData(result)
        }

        override fun onError(e: Throwable) {
            responseSender.sendError(RuntimeException(e))
        }
    }

    /**
     * The view gets back the same ids and deleteAll flag, and only when the store reports success.
     */
    fun deleteMsg(ids: String, deleteAll: Boolean) {
        MessageStore.deleteMsg(ids).subscribe(object : DefaultSubscriber<ApiResult.Status>() {
            override fun onNext(t: ApiResult.Status) {
                view.deleteMsgSuccess(ids, deleteAll)
            }
        })

    }

    internal var hasMore: Boolean = false
    var lastMsgId: Long = 0
    override fun hasMore(): Boolean {
        return hasMore
    }

    val spHelper = SpHelper.getInstance()

    /**
     * Host name sent with every list request.
     */
    var hostName = "club_topics"

}
