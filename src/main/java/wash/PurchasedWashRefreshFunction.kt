/*
 * Callable that refreshes purchased wash products, used as a retry action.
 */
package wash

class PurchasedWashRefreshFunction(val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refreshPurchasedWashProducts()
    }
}
