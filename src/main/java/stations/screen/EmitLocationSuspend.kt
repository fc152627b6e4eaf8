/*
 * Suspends until the collector takes the location, passing it on unchanged.
 */
package stations.screen

import android.location.Location
import kotlinx.coroutines.flow.FlowCollector

suspend fun emitLocation(
    flow: FlowCollector<Location>,
    location: Location,
) {
    flow.emit(location)
}
