/*
 * Suspending block that emits its one stored location into the shared flow each time it runs. The
 * emit may suspend until the flow can accept the value.
 */
package stations.screen

import android.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class LocationEmitter(
    private val emitter: MutableSharedFlow<Location>,
    private val location: Location
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        emitter.emit(location)
    }
}
