package mobility.presentation

import app.mobility.nav.MobilityNavHelper
import app.mobility.nav.Route

class NavigateToLocationPermissionRoutine(private val viewModel: MobilityEntryPointViewModel) {
    suspend operator fun invoke() {
        // The log is written before navigating, so it appears even if navigate throws.
        MobilityNavHelper.logMessage("Navigating to location permission rationale [LocationPermissionScreen].")
        viewModel.navHelper.navigator.navigate(Route.LocationPermissionRoute)
    }
}
