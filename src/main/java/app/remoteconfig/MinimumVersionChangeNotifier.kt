/*
 * Exposes a Flow that emits Unit each time notifyChange runs, logging before and after emitting;
 * collectors simply subscribe to the inner shared flow.
 */
package app.remoteconfig

import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import timber.log.Timber

@Stable
class MinimumVersionChangeNotifier : Flow<Unit> {

    /**
     * A replay of one means a collector that subscribes after notifyChange still gets the latest
     * signal.
     */
    private val changeFlow = MutableSharedFlow<Unit>(1)

    override suspend fun collect(collector: FlowCollector<Unit>) {
        changeFlow.collect(collector)
    }

    internal suspend fun notifyChange() {
        Timber.d("Will notify change in minimum supported app version.")
        changeFlow.emit(Unit)
        Timber.d("Did notify change in minimum supported app version.")
    }
}
