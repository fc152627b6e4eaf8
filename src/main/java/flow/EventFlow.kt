/*
 * Forwards emitted products, null included, to a shared flow with no replay, so a value emitted
 * while nobody collects is dropped and later collectors never see it.
 */
package flow

import androidx.compose.runtime.Stable
import app.wash.WashProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

@Stable
class EventFlow : Flow<WashProduct?> {
    val sharedFlow = MutableSharedFlow<WashProduct?>(replay = 0)
    suspend fun emit(value: WashProduct?) {
        sharedFlow.emit(value)
    }

    override suspend fun collect(collector: FlowCollector<WashProduct?>) {
        sharedFlow.collect(collector)
    }
}
