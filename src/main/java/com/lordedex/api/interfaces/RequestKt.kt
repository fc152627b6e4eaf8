/*
 * Adapts a coroutine Job into a Request that cancels and reports through it.
 */
package com.lordedex.api.interfaces

import kotlinx.coroutines.Job

internal fun Job.convertToRequest(): Request {
    val job = this
    return object : Request {
        override fun cancel(mayInterruptIfRunning: Boolean) {
            // With false, the call does nothing and the job keeps running.
            if (mayInterruptIfRunning) {
                job.cancel(null)
            }
        }

        override fun isCancelled(): Boolean = job.isCancelled

        override fun isDone(): Boolean = job.isCompleted
    }
}
