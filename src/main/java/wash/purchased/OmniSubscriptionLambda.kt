/*
 * Renders the confirmation content full-screen with fixed sample values, first and second month
 * both 400.0 SEK, plus close, receipt and how-it-works callbacks that do nothing.
 */
package wash.purchased

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val OmniSubscriptionLambda: @Composable () -> Unit = {
    WashPurchaseConfirmationScreenContent(
        productName = "Fancy Omni Subscription",
        price = 400.0,
        secondMonthPrice = 400.0,
        currency = "SEK",
        onClose = NoOpCallbackB,
        onViewReceiptClick = NoOpCallbackC,
        onHowItWorksClick = NoOpCallbackD,
        modifier = Modifier.fillMaxSize()
    )
}
