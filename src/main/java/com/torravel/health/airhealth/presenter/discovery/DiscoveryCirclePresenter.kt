package com.torravel.health.airhealth.presenter.discovery

import com.d.a.j
import com.d.a.k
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

/**
 * Pages the circle feed with a page counter that moves only when a request succeeds.
 * HealthEventListener calls are handed to TopicActionPresenter unchanged.
 */
class DiscoveryCirclePresenter(view: DiscoveryCircleView)
    : BasePresenter<DiscoveryCircleView>(view), com.d.a.a_2<DiscoveryCircleResult>, HealthEventListener{

    lateinit var topicPloy: TopicInfo

    /**
     * Stays false until a first result arrives. After that it tracks whether the last page held
     * any topics.
     */
    private var hasMore: Boolean = false

    private val presenter = TopicActionPresenter(false, view)

    /**
     * True is sent only on the first loadFirstPage call of this presenter. Every later refresh
     * sends false.
     */
    private var firstLoad = true

    private var page = 1

    /**
     * 设置是否还有更多
     * @param b1
     */
    fun setHasMore(b1: Boolean){
        hasMore = b1
    }

    fun setPage(page: Int){
        this.page = page
    }

    fun getPage() = this.page

    override fun c() = hasMore

    override fun b(responseSender: k<DiscoveryCircleResult>): j {
        return RxSubscriptionHandle(loadFirstPage(responseSender))
    }

    /**
     * 加载第一页数据
     * @param responseSender
     */
    fun loadFirstPage(responseSender: k<DiscoveryCircleResult>): rx.i {
        // A refresh always restarts at page 1. After it succeeds page is 2, so the next load sends
        // 2 and leaves 3 behind.
        page = 1

        var observable = TopicStore.instance.fetchCircleMain(firstLoad = firstLoad, page = page)
        firstLoad = false

        return observable.b(CircleResultSubscriber(responseSender))
    }


    override fun a(responseSender: k<DiscoveryCircleResult>): j {
        return RxSubscriptionHandle(loadNextPage(responseSender))
    }

    /**
     * 加载下一页数据
     * @param responseSender
     */
    fun loadNextPage(responseSender: k<DiscoveryCircleResult>): rx.i? {
        view.getTopic()?.let {
            // The next page is keyed by the updatedDate of the view's topic together with the
            // current page.
            return TopicStore.instance.fetchCircleMain(it.updatedDate, page = page)
                    .b(CircleErrorSubscriber(responseSender))
        }
        return null
    }

    override fun onEntrySelected(topic: TopicModel) {
        presenter.onEntrySelected(topic)
    }

    override fun onEntryNoteChanged(topicModel: TopicModel, action: String) {
        presenter.onEntryNoteChanged(topicModel, action)
    }

    override fun onEntryStatusChanged(topic: TopicModel, topicPloy: TopicInfo, z1: Boolean){
        presenter.onEntryStatusChanged(topic, topicPloy, z1)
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

    override fun onEntryDetailEdit(topic: TopicModel, m: TopicReply) {
        presenter.onEntryDetailEdit(topic, m)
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
    inner class CircleResultSubscriber(private val responseSender: k<DiscoveryCircleResult>
    ): SimpleSubscriber<DiscoveryCircleResult>(view.context) {
        override fun a(result: DiscoveryCircleResult) {
            // A failed request never reaches this line, so page stays put and the same page is
            // asked for again.
            setPage(getPage() + 1)
            setHasMore(!result.topicList.isEmpty())
            responseSender.a(result)
        }

        override fun a(e: Throwable) {
            // Errors are wrapped in RuntimeException before they reach responseSender.
            responseSender.a(RuntimeException(e))
        }
    }

    /**
     * 加载更多圈子数据的订阅者
     * @param responseSender
     */
    inner class CircleErrorSubscriber(private val responseSender: k<DiscoveryCircleResult>): SimpleSubscriber<DiscoveryCircleResult>(){
        override fun a(result: DiscoveryCircleResult) {
            setPage(getPage() + 1)
            setHasMore(!result.topicList.isEmpty())
            responseSender.a(result)
        }

        override fun a(e: Throwable?) {
            super.a(e)
            responseSender.a(RuntimeException(e))
        }
    }


}
