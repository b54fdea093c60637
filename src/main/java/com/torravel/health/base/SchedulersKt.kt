/*
 * Subscribes the source on ThreadHelper's io scheduler and delivers its results on the Android
 * main thread.
 */
package com.torravel.health.base

import com.torravel.health.domain.thread.ThreadHelper
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return subscribeOn(ThreadHelper.ioThread)
            .observeOn(AndroidSchedulers.mainThread());
}
