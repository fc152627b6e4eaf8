/*
 * Refreshes purchased wash products and serves as the loading state's retry action.
 */
package wash

class PurchasedWashRefreshReference(val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refreshPurchasedWashProducts()
    }
}
