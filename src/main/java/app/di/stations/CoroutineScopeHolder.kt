package app.di.stations

import kd.CoroutineContext
import kg.CoroutineScope
import pg.ContextScope

/**
 * The context is read from the delegate on every access, so jobs launched here share the
 * delegate's job and dispatcher.
 */
class CoroutineScopeHolder(
    private val delegate: ContextScope,
) : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext
}
