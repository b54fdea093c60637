/*
 * Lets presenters run Observable work on an I/O scheduler and get the results on the UI scheduler.
 * The presenter keeps the current subscription so that it can be cancelled later. Either scheduler
 * can be swapped through the constructor.
 */
package com.torravel.health.domain.presenter

import com.torravel.health.domain.thread.ThreadHelper
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.subscriptions.Subscriptions

/**
 * 该类的作用用于Observable Subscriber的线程转换
 *
 * presenter保存subscription用于unsubscribe
 */
abstract class ScheduledPresenter(private val ioScheduler: Scheduler = ThreadHelper.ioThread,
                                  private val uiScheduler: Scheduler = ThreadHelper.uiThread.scheduler) {

    /**
     * Starts empty, so unsubscribe before any work is stored cancels nothing.
     */
    protected var subscription: Subscription = Subscriptions.empty()

    /**
     * 将observable的subscriber进行线程转换
     */
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> {
        // subscribeOn sets where the source runs, and observeOn moves each emission onto the UI
        // scheduler.
        return observable.subscribeOn(ioScheduler).observeOn(uiScheduler)
    }

    /**
     * 在presenter中unsubscribe
     */
    fun unsubscribe() {
        if (!subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
