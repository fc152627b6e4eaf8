package com.lordedex.api.interfaces

/**
 * A running call of the library, as handed back by every callback-style operation.
 */
interface Request {
    fun cancel(mayInterruptIfRunning: Boolean)

    fun isCancelled(): Boolean

    fun isDone(): Boolean
}
