/*
 * Retry action that asks the view model for the available payment methods again.
 */
package wash

internal class FetchPaymentMethodsAction(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.fetchAvailablePaymentMethods()
    }
}
