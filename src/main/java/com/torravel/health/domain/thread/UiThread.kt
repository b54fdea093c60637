package com.torravel.health.domain.thread

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers

/**
 * Results are delivered on the Android main thread.
 */
class UiThread {
    val scheduler: Scheduler
        get() = AndroidSchedulers.mainThread()
}
