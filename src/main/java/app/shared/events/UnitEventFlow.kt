/*
 * Event stream that carries only signals: each emit() reaches the collectors active at that
 * moment, and because nothing is replayed, later collectors miss earlier signals.
 */
package app.shared.events

import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

@Stable
class UnitEventFlow : Flow<Unit> {
    private val sharedFlow = MutableSharedFlow<Unit>()

    override suspend fun collect(collector: FlowCollector<Unit>) {
        sharedFlow.collect(collector)
    }

    suspend fun emit() = sharedFlow.emit(Unit)
}
