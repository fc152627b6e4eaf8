/*
 * Suspending helper that forwards one StationFocus to the collector without logging.
 */
package stations.screen

import kotlinx.coroutines.flow.FlowCollector

suspend fun emitValue(
    flow: FlowCollector<StationFocus>,
    item: StationFocus,
) {
    flow.emit(item)
}
