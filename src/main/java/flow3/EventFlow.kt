package flow3

import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

@Stable
class EventFlow : Flow<Unit> {
    /**
     * A default MutableSharedFlow has no replay and no buffer, so only active collectors would see
     * an emission.
     */
    private val events: SharedFlow<Unit> = MutableSharedFlow()

    /**
     * Collection never completes normally, because a shared flow never completes.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        events.collect(collector)
    }
}
