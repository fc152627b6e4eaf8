/*
 * Signal-only flow. With the default MutableSharedFlow settings, emit suspends until every current
 * collector receives Unit, and an emit with no collectors is dropped.
 */
package flow3

import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

@Stable
class EventFlow : Flow<Unit> {
    private val events = MutableSharedFlow<Unit>()

    override suspend fun collect(collector: FlowCollector<Unit>) {
        events.collect(collector)
    }

    suspend fun emit() = events.emit(Unit)
}
