/*
 * Renders the confirmation content full-screen with fixed sample values: first price 199.99 SEK
 * below a 399.99 second-month price, and close, receipt and how-it-works callbacks that do
 * nothing.
 */
package wash.purchased

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val DiscountedOmniSubscriptionLambda: @Composable () -> Unit = {
    WashPurchaseConfirmationScreenContent(
        productName = "Fancy Omni Subscription",
        price = 199.99,
        secondMonthPrice = 399.99,
        currency = "SEK",
        onClose = NoOpCallbackE,
        onViewReceiptClick = NoOpCallbackF,
        onHowItWorksClick = NoOpCallbackG,
        modifier = Modifier.fillMaxSize()
    )
}
