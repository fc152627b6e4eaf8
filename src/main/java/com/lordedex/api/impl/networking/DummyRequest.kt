package com.lordedex.api.impl.networking

import com.lordedex.api.interfaces.Request

/**
 * A Request that stands for no work: it is done at once and cancelling it does nothing.
 */
class DummyRequest : Request {
    override fun cancel(mayInterruptIfRunning: Boolean) {}

    override fun isCancelled(): Boolean = false

    override fun isDone(): Boolean = true
}
