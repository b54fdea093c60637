/*
 * Holds the UI thread wrapper and an RxJava scheduler that runs work on one shared I/O executor.
 */
package com.torravel.health.domain.thread

import rx.Scheduler
import rx.schedulers.Schedulers

object ThreadHelper {

    val uiThread: UiThread = UiThread()
    val ioExecutor: IoExecutor = IoExecutorImpl()
    val ioThread: Scheduler = Schedulers.from(ioExecutor)

}
