package com.torravel.health.domain.thread

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs background (io) work.
 */
interface IoExecutor : Executor

/**
 * A small pool of daemon threads; work beyond the core size waits in the queue.
 */
class IoExecutorImpl : IoExecutor {
    private val counter = AtomicInteger()
    private val pool = ThreadPoolExecutor(3, 5, 10, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>()) { r ->
        Thread(r, "io_executor_" + counter.getAndIncrement()).apply { isDaemon = true }
    }

    override fun execute(command: Runnable) {
        pool.execute(command)
    }
}
