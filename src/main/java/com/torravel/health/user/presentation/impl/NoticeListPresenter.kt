/*
 * Feeds a paged list of notices of one type to a refresh and load-more list through the
 * IAsyncDataSource contract. Refresh resets the cursor lastId to 0 and asks for the first page.
 * Load more asks from the lastId stored by the previous response. Each response updates lastId and
 * hasMore before it goes to the sender. Refreshed pages are also marked read on the server, and
 * once that succeeds each notice is converted and saved through NoticeManager. Deletions go to
 * NoticeManager and are reported to the view when they succeed.
 */
package com.torravel.health.user.presentation.impl

import com.shizhefei.mvc.IAsyncDataSource
import com.shizhefei.mvc.RequestHandle
import com.shizhefei.mvc.ResponseSender
import com.torravel.health.base.ApiResult
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.other.widget.recyclerview.refresh.RxSubscriptionHandle
import com.torravel.health.user.view.notice.NoticeManager
import com.google.gson.JsonObject
import rx.Subscription

class NoticeListPresenter(view: NoticeListView) : BasePresenter<NoticeListView>(view), IAsyncDataSource<NoticeListResult> {

    private val noticeService = PrefsManager.getInstanceOrNull()
    /**
     * Notice category sent with every list request; setType changes it for later requests.
     */
    private var type = "club_topics"
    private var hasMore: Boolean = false
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the lastId reported by the
     * previous response.
     */
    private var lastId: Long = 0L

    fun setType(type: String) {
        this.type = type
    }

    /**
     * The view is told only when the delete call emits a result; isDeleted is passed through
     * unchanged.
     */
    fun deleteNotices(ids: String, isDeleted: Boolean) {
        NoticeManager.instance.deleteNotices(ids).subscribe(object : SimpleSubscriber<ApiResult.Body>() {
            override fun onNext(t: ApiResult.Body) {
                view.onNoticesDeleted(ids, isDeleted)
            }
        })
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun loadMore(responseSender: ResponseSender<NoticeListResult>): RequestHandle {
        return RxSubscriptionHandle(subscribeLoadMore(responseSender))
    }

    fun subscribeLoadMore(responseSender: ResponseSender<NoticeListResult>): Subscription {
        return NoticeManager.instance.listNotices(type, lastId)
                .subscribe(LoadMoreSubscriber(responseSender))
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun refresh(responseSender: ResponseSender<NoticeListResult>): RequestHandle {
        return RxSubscriptionHandle(subscribeRefresh(responseSender))
    }

    fun subscribeRefresh(responseSender: ResponseSender<NoticeListResult>): Subscription {
        // Reset so a refresh starts from the first page even after load-more calls have moved the
        // cursor.
        lastId = 0L
        return NoticeManager.instance.listNotices(type, lastId)
                .subscribe(RefreshSubscriber(responseSender))
    }

    fun setLastId(lastId: Long) {
        this.lastId = lastId
    }

    fun saveNotices(result: NoticeListResult) {
        val list = result.noticeList
        // An empty page has nothing to mark read or save, so no server call is made.
        if (list.size == 0) {
            return
        }

        // comma-separated server ids of all received notices
        val idStr = StringBuilder().apply {
            // The first id goes in without a comma and every later one is prefixed, so ids 5, 8, 9
            // give "5,8,9".
            append(list[0].serverId)
            for (i in 1..list.lastIndex) {
                append(",").append(list[i].serverId)
            }
        }
        NoticeManager.instance.markRead(idStr.toString()).subscribe(SaveSubscriber(list))
    }


    inner class RefreshSubscriber(private val sender: ResponseSender<NoticeListResult>)
        : SimpleSubscriber<NoticeListResult>(view.getContext()) {

        override fun onNext(result: NoticeListResult) {
            // Only refreshed pages are marked read and stored; LoadMoreSubscriber skips this step.
            saveNotices(result)
            setLastId(result.lastId)
            // Any non-empty page allows another load, so paging stops only after a request returns
            // an empty list.
            setHasMore(!result.noticeList.isEmpty())
            sender.sendData(result)
        }

        override fun onError(throwable: Throwable?) {
            // The failure is wrapped so the sender always receives a RuntimeException.
            sender.sendError(RuntimeException(throwable))
        }
    }

    inner class LoadMoreSubscriber(private val sender: ResponseSender<NoticeListResult>) : SimpleSubscriber<NoticeListResult>() {

        override fun onNext(result: NoticeListResult) {
            setLastId(result.lastId)
            setHasMore(!result.noticeList.isEmpty())
            sender.sendData(result)
        }

        override fun onError(throwable: Throwable?) {
            super.onError(throwable)
            sender.sendError(RuntimeException(throwable))
        }
    }


    companion object {
        /**
         * Runs after markRead succeeds, converting each notice of the page and saving it through
         * NoticeManager.
         */
        class SaveSubscriber(private val list: ArrayList<NoticeResult>)
            : SimpleSubscriber<JsonObject>() {
            override fun onNext(t: JsonObject?) {
                val converter: NoticeConverter = NoticeConverter()
                list.forEach { result ->
                    if (result.viewFlag == 1) {

                    }
                    val notice = converter.convert(result)
                    NoticeManager.instance.saveNotice(notice)
                }
            }

        }
    }
}
