/*
 * Retry action that reloads free products through the view model.
 */
package app.vouchers.presentation

internal class FreeProductsRetry(
    private val viewModel: FreeProductsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.getFreeProducts()
}
