package wash.purchased

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Sample content where price equals originalPrice, both 400.0 SEK; every click callback is a no-op
 * object.
 */
internal val OmniSubscriptionLambda: @Composable () -> Unit = {
    WashPurchaseConfirmationScreenContent(
        licensePlate = "Fancy Omni Subscription",
        price = 400.0,
        originalPrice = 400.0,
        currency = "SEK",
        payViaQInvoice = NoOpCallbackB,
        payViaCard = NoOpCallbackC,
        onHelpClicked = NoOpCallbackD,
        modifier = Modifier.fillMaxSize()
    )
}
