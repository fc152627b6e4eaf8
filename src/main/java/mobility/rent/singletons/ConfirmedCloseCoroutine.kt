/*
 * Suspend callback taking a coroutine scope; it ignores that scope and sends the checkout flow's
 * user source to the mobility main screen.
 */
package mobility.rent.singletons

import kotlinx.coroutines.CoroutineScope

internal class ConfirmedCloseCoroutine(
    private val viewModel: CheckoutViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.userSource.navigateToMobilityMainScreen()
    }
}
