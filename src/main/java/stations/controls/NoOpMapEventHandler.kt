/*
 * Map event handler that ignores every StationFocus it receives.
 */
package stations.controls

import stations.screen.StationFocus

object NoOpMapEventHandler : (StationFocus) -> Unit {
    override fun invoke(focus: StationFocus) = Unit
}
