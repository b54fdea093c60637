package com.torravel.health.domain.base.thread;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Delivers results on the Android main thread.
 */
public class UIThread implements PostExecutionThread {
    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
