/*
 * Holds process-wide threading objects: a UI thread handle and an I/O scheduler that runs work on
 * one shared job executor.
 */
package com.torravel.health.domain.base.thread

import rx.Scheduler
import rx.schedulers.Schedulers

object ThreadHelper {
    val uiThread: UIThread = UIThread()
    val jobExecutor: ThreadExecutor = JobExecutor()
    val ioThread: Scheduler = Schedulers.from(jobExecutor)
}
