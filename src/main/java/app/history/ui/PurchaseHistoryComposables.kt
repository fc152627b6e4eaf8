/*
 * Holds composable lambdas that draw the purchase history list in fixed states, with no live data
 * behind them. One draws the empty-result view with its title, subtitle and empty-receipt icon,
 * filling the available space. The other draws the full list screen with an empty state and
 * handlers that do nothing.
 */
package app.history.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.q8.mobileapp.R
import time.UiState
import time.UiText
import ui.components.EmptyStateView
import purchase.model.PurchaseProduct

object PurchaseHistoryComposables {

    val emptyStateLambda: @Composable (UiState.Empty<List<PurchaseProduct>>) -> Unit = @Composable { state ->
        EmptyStateView(
            header = UiText.Dynamic(R.string.receipts_no_results_title),
            message = UiText.Dynamic(R.string.receipts_no_results_subtitle),
            icon = R.drawable.ic_empty_receipt_list,
            modifier = Modifier.fillMaxSize()
        )
    }

    /**
     * Back and item clicks go to the shared no-op objects, so tapping has no effect here.
     */
    val listScreenLambda: @Composable () -> Unit = @Composable {
        PurchaseHistoryListContent(
            purchases = UiState.Empty(null),
            onBackClick = NoOpAction,
            onItemClick = IgnoreReceiptAction,
            modifier = Modifier.fillMaxSize()
        )
    }
}
