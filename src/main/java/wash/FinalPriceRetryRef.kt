/*
 * Retries purchase preparation; PurchaseErrorHandler attaches it to the purchase error state.
 */
package wash

internal class FinalPriceRetryRef(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.preparePurchase()
    }
}
