/*
 * Runs submitted tasks on a set of daemon worker threads: the constructor builds the pool and its
 * thread factory, and execute hands each task to the pool after rejecting null.
 */
package com.torravel.health.domain.base.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A pool of background threads for io work.
 */
public class JobExecutor implements ThreadExecutor {
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private final ThreadPoolExecutor threadPoolExecutor;

    public JobExecutor() {
        // Shared by every thread the factory makes, so the names count up: job_executor_0,
        // job_executor_1, job_executor_2.
        final AtomicInteger counter = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread t = new Thread(runnable, "job_executor_" + counter.getAndIncrement());
                // Daemon threads do not keep the JVM alive once only they remain.
                t.setDaemon(true);
                return t;
            }
        };
        // Unbounded queue: the pool stays at its core size and queues the rest.
        threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory);
    }

    @Override
    public void execute(Runnable runnable) {
        // Fails fast with IllegalArgumentException before the pool ever sees a null task.
        if (runnable == null) throw new IllegalArgumentException("Runnable to execute cannot be null");
        threadPoolExecutor.execute(runnable);
    }
}
