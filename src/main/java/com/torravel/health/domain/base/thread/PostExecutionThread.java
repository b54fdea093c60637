package com.torravel.health.domain.base.thread;

import rx.Scheduler;

/**
 * The thread results are delivered on.
 */
public interface PostExecutionThread {
    Scheduler getScheduler();
}
