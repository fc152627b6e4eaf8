/*
 * Turns success notifications into a Flow of Unit events. Because there is no replay, collectors
 * see only events emitted while they are collecting.
 */
package rating

import androidx.compose.runtime.Stable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@Stable
class SuccessActionFlow : Flow<Unit> {

    private val events = MutableSharedFlow<Unit>()

    override suspend fun collect(collector: FlowCollector<Unit>) {
        events.collect(collector)
    }

    /**
     * Emits in a new coroutine, so callers never suspend.
     */
    fun notifySuccess(scope: CoroutineScope) {
        scope.launch {
            events.emit(Unit)
        }
    }
}
