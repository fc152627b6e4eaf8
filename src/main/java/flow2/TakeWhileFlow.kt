package flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Returns a flow that contains first elements from the given flow that satisfy the given [predicate].
 *
 */
internal class TakeWhileFlow<T>(
    private val predicate: suspend (T) -> Boolean,
    private val source: StateFlow<T>
): Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // A new collector for each collect call gives each collection its own owner, so nested
        // TakeWhileFlow instances never swallow each other's abort.
        val owner = TakeWhileCollector(predicate, collector)
        try {
            // A StateFlow never completes, so this ends only through the abort or cancellation.
            source.collect(owner)
        } catch (e: AbortFlowException) {
            // Only the abort raised by this flow's own collector ends collection quietly
            if (e.owner !== owner) throw e
        }
    }
}
