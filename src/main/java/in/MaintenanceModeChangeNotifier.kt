/*
 * Exposes maintenance-mode changes as a Flow<Boolean> by delegating collection to a shared flow
 * that notifyChange emits into.
 */
package `in`

import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import timber.log.Timber

@Stable
class MaintenanceModeChangeNotifier : Flow<Boolean> {
    /**
     * replay = 1 hands each new collector the latest mode at once; before the first emit,
     * collectors receive nothing.
     */
    val changes = MutableSharedFlow<Boolean>(replay = 1)

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        changes.collect(collector)
    }

    internal suspend fun notifyChange(isMaintenanceMode: Boolean) {
        Timber.d("Will notify change isMaintenanceMode=%s", isMaintenanceMode)
        changes.emit(isMaintenanceMode)
        Timber.d("Did notify change isMaintenanceMode=%s", isMaintenanceMode)
    }

}
