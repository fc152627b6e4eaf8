/*
 * Emits a station focus into a collector, logging before and after so the log shows whether the
 * emit returned.
 */
package stations.screen

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

suspend fun emitStationFocus(
    item: StationFocus,
    flow: FlowCollector<StationFocus>,
) {
    Timber.d("Will emit stationFocus from StationsMapControls.")
    Timber.d("%s", item)
    flow.emit(item)
    Timber.d("Did emit stationFocus from StationsMapControls.")
}
