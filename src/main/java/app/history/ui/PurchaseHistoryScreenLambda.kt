/*
 * Captures the screen's padding, modifier, callbacks and UiState so that
 * PurchaseHistoryListContent can be called later with no arguments.
 */
package app.history.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import purchase.model.PurchaseProduct
import time.UiState

@Suppress("functionName")
class PurchaseHistoryScreenLambda(
    val contentPadding: PaddingValues,
    val modifier: Modifier,
    val onRetry: () -> Unit,
    val onItemClick: (PurchaseProduct) -> Unit,
    val state: UiState<List<PurchaseProduct>>
) {
    // Runs the list content again with the captured arguments
    @Composable
    operator fun invoke() {
        // onRetry is passed as onBackClick, so the back action runs the retry callback.
        PurchaseHistoryListContent(
            purchases = state,
            onBackClick = onRetry,
            onItemClick = onItemClick,
            modifier = modifier,
            contentPadding = contentPadding,
        )
    }
}
