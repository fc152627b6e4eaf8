/*
 * Retry action that reloads the given subscription's product detail on the view model.
 */
package wash

import app.wash.WashProduct

internal class CancelSubscriptionAction(
    private val viewModel: WashViewModel,
    private val subscription: WashProduct
) : () -> Unit {
    override fun invoke() {
        viewModel.loadProductDetail(subscription)
    }
}
