/*
 * Composable function object that renders WashPurchaseSummaryHeaders with its stored text.
 */
package wash.purchased

import androidx.compose.runtime.Composable

class StringContentLambdaA(
    private val text: String,
    private val changed: Int
) {
    @Composable
    operator fun invoke() {
        WashPurchaseSummaryHeaders(text)
    }
}
