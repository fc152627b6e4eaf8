/*
 * Each destination carries its route and the navigation arguments it declares.
 */
package app.history.ui

import androidx.navigation.NamedNavArgument
import nav.destination.FullScreenArgs

/** Destinations of the history graph ("history"). */
sealed class HistoryDestination(val route: String, val arguments: List<NamedNavArgument> = emptyList()) {
    /**
     * Main takes the full-screen argument.
     */
    object Main : HistoryDestination("history/main", listOf(FullScreenArgs.fullScreenArg))
    /**
     * PurchaseDetail falls back to the default empty argument list.
     */
    object PurchaseDetail : HistoryDestination("history/purchaseDetail")
}
