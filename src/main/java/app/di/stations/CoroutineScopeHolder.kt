/*
 * Wraps a CoroutineScope and forwards its context unchanged, giving it a distinct type that the
 * stations module registers as a singleton.
 */
package app.di.stations

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class CoroutineScopeHolder(
    private val delegate: CoroutineScope,
) : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext
}
