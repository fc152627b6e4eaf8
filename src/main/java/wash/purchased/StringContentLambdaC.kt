/*
 * Composable function object that renders PurchasedWashSubscriptionLicensePlateSection with its
 * stored text when invoked.
 */
package wash.purchased

import androidx.compose.runtime.Composable

class StringContentLambdaC(
    private val text: String,
    private val changed: Int
) {
    @Composable
    operator fun invoke() {
        PurchasedWashSubscriptionLicensePlateSection(text)
    }
}
