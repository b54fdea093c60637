// Stand-in for the Anko library (org.jetbrains.anko): running a block on a background thread.
@file:JvmName("AsyncKt")

package org.jetbrains.anko

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** What a doAsync block runs on: a weak reference to the object that started it. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/** The background threads that doAsync blocks run on. */
object BackgroundExecutor {
    var executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "anko-async").apply { isDaemon = true }
    }

    fun <T> submit(task: () -> T): Future<T> = executor.submit<T> { task() }
}

/**
 * Runs [task] on a background thread. An exception it throws goes to [exceptionHandler] when one is
 * given, and is otherwise dropped (the returned Future still reports it).
 */
fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.submit {
        try {
            context.task()
        } catch (t: Throwable) {
            exceptionHandler?.invoke(t)
            throw t
        }
    }
}
