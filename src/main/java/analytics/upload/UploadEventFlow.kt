/*
 * Exposes a MutableSharedFlow as a plain Flow. It has no replay, so collectors receive only events
 * emitted after they subscribe.
 */
package analytics.upload

import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

@Stable
internal class UploadEventFlow : Flow<Unit> {
    val events = MutableSharedFlow<Unit>()

    override suspend fun collect(collector: FlowCollector<Unit>) {
        events.collect(collector)
    }
}
