/*
 * Stores composable lambdas once in an object so callers reuse the same instances: a buy-button
 * label and a loading version of the purchased products screen.
 */
package wash.purchased

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import time.UiState
import time.UiText

internal object ComposableSingletons {
    /**
     * Row content for a button, with the label read from string resources.
     */
    val buyButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.wash_active_button_buy)
        )
    }

    /**
     * Shows the screen in its loading state with the migration card visible and every callback
     * doing nothing, so no view model is needed; the header is a fixed literal.
     */
    val loadingLambda: @Composable () -> Unit = {
        PurchasedWashProductsScreenContent(
            products = UiState.Loading(
                header = UiText.Plain("Loading purchases...")
            ),
            onBackClick = {},
            onNewPurchaseClick = {},
            onHelpClick = {},
            onTransferClick = {},
            onProductClick = {},
            showMigrationCard = true,
            onDismissMigrationCard = {},
            modifier = Modifier
                .padding(16.dp)
                .fillMaxSize()
        )
    }
}
