/*
 * Composable function object that renders PurchasedWashSubscriptionCancelledSection with its
 * stored text when invoked.
 */
package wash.purchased

import androidx.compose.runtime.Composable

class StringContentLambdaB(
    private val text: String,
    private val changed: Int
) {
    @Composable
    operator fun invoke() {
        PurchasedWashSubscriptionCancelledSection(text)
    }
}
