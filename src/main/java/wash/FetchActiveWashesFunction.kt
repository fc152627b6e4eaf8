/*
 * Callable that asks the view model to refresh products; it serves as a retry action.
 */
package wash

class FetchActiveWashesFunction(val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refreshProducts()
    }
}
