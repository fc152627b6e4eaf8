/*
 * A base class that lets a subclass act as a coroutine scope by forwarding to the scope it
 * receives.
 */
package providers

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

abstract class CoroutineScopeHolder(val scope: CoroutineScope) : CoroutineScope {
    final override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
