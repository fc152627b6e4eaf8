package app.mobility.nav

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation2.ResourceProvider
import nav.destination.Destination
import nav.destination.Tab
import nav.destination.Up
import timber.log.Timber

/**
 * A facade for the navigation of the mobility module.
 * Simplifies various common navigation tasks.
 */
internal class MobilityNavHelper(internal val navigator: ResourceProvider) {

    /**
     * The two navigations run in order because each suspends until it finishes. The entry point is
     * always pushed before the main screen.
     */
    suspend fun navigateToMobilityMainScreen() {
        logMessage("Navigating to main screen via entry point [EntryPoint] (1/2).")
        navigator(Route.EntryPointRoute)
        logMessage("Navigating to main screen [MainScreen] (2/2).")
        navigator(Route.MainRoute)
    }

    suspend fun navigateBack() {
        logMessage("Navigating to previous destination.")
        navigator(Up)
    }

    suspend fun exitToHome() {
        logMessage("Exiting mobility - navigating to home screen.")
        // Home pops car rental's entries with their state saved, so the entry point's view model is
        // never cleared and its onCleared never sets the flag again: the next visit needs it set.
        active.set(true)
        navigator(Tab.HomeTab)
    }

    /**
     * This returns at once and navigates later in the given scope. If that scope is cancelled
     * first, the navigation may never happen.
     */
    fun navigateToDestination(scope: CoroutineScope, destination: Destination) {
        scope.launch {
            // The destination's toString gives the class name and route, for example
            // "UriDestination(route=...)".
            logMessage("Navigating to explicitly given destination: $destination")
            navigator(destination)
        }
    }

    fun navigateUp(scope: CoroutineScope) {
        scope.launch {
            navigateBack()
        }
    }

    internal val active = AtomicBoolean(true)

    companion object {
        // Timber's tag applies only to the next log call, so the tag must come directly before the
        // i call.
        internal fun logMessage(message: String) {
            Timber.tag("MobilityNavHelper")
            Timber.i(message)
        }
    }
}
