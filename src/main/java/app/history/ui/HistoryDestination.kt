package app.history.ui

import androidx.navigation.NamedNavArgument

/** Destinations of the history graph ("history"). */
sealed class HistoryDestination(val route: String, val arguments: List<NamedNavArgument> = emptyList()) {
    object Main : HistoryDestination("history/main")
    object PurchaseDetail : HistoryDestination("history/purchaseDetail")
}
