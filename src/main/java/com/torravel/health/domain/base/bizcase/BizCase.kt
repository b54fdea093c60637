/*
 * Base for business cases that subscribe to an RxJava observable on the io scheduler and deliver
 * its results on the ui scheduler, both defaulting to ThreadHelper's threads. setSubscriber must
 * come before execute, which keeps the returned Subscription so unsubscribe can cancel it later.
 */
package com.torravel.health.domain.base.bizcase

import com.torravel.health.domain.base.thread.ThreadHelper
import rx.Observable
import rx.Scheduler
import rx.Subscriber
import rx.Subscription
import rx.subscriptions.Subscriptions

abstract class BizCase @JvmOverloads constructor(
        private val ioScheduler: Scheduler = ThreadHelper.ioThread,
        private val uiScheduler: Scheduler = ThreadHelper.uiThread.scheduler) {
    private var subscriber:Subscriber<Any>? = null
    protected var subscription = Subscriptions.empty()

    fun setSubscriber(subscriber: Subscriber<Any>) {
        this.subscriber = subscriber
    }

    //开启线程执行病返回订阅信息
    protected fun execute(observable: Observable<Any>) {
        subscription = observable.subscribeOn(ioScheduler).observeOn(uiScheduler).subscribe(subscriber)
    }

    /**
     * Applies the same scheduler pair but leaves subscribing to the caller, so nothing is stored
     * in subscription and unsubscribe cannot cancel it.
     */
    fun <T> prepareThread(observable: Observable<T>):Observable<T>{
        return observable.subscribeOn(ioScheduler).observeOn(uiScheduler)
    }

    //停止订阅
    fun unsubscribe() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe()
        }
    }

}
