/*
 * Reads coroutineContext from the wrapped scope on every access, so coroutines launched on the
 * wrapper use that scope's job and dispatcher.
 */
package app.di2

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine scope shared through dependency injection.
 */
internal class CoroutineScopeWrapper(val scope: CoroutineScope) : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
