/*
 * Collects a flow by running the SafeFlow block through a SafeCollector bound to the caller's
 * coroutine context.
 */
package flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

internal abstract class AbstractFlow<T>: Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            // Runs the SafeFlow's block against the safe collector
            (this as SafeFlow<T>).block(safeCollector)
        } finally {
            // Runs whether or not the block throws, releasing the collector's intercepted state.
            safeCollector.releaseIntercepted()
        }
    }
}
