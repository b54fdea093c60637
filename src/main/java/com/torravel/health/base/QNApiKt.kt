/*
 * Shared threading step for the QNApi checks: subscribe on the IO scheduler, observe on Android's
 * main thread.
 */
@file:JvmName("QNApiKt")

package com.torravel.health.base

import com.torravel.health.domain.base.thread.ThreadHelper
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * 处理线程
 */
fun <T> Observable<T>.prepareThread(): Observable<T> {
    return this.subscribeOn(ThreadHelper.ioThread).observeOn(AndroidSchedulers.mainThread())
}
