package wash

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nav.destination.Destination
import navigation2.ResourceProvider
import timber.log.Timber

/**
 * The navigation of the wash section: destinations go to [navigator] in a given scope;
 * [navigationPending] tells the entry point whether it still has to run.
 */
class WashNavHelper(val navigator: ResourceProvider) {

    val navigationPending = AtomicBoolean(true)

    fun navigateToDestination(scope: CoroutineScope, destination: Destination) {
        scope.launch {
            logNavigation("Navigating to $destination")
            navigator(destination)
        }
    }

    fun navigateToLocationPermissionScreen(scope: CoroutineScope) =
        navigateToDestination(scope, WashSheetDestination.LocationPermissionSheet)

    companion object {
        fun logNavigation(message: String) {
            Timber.tag("WashNavHelper")
            Timber.i(message)
        }
    }
}
