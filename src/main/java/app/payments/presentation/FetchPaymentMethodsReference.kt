/*
 * Adapts the view model's fetchPaymentMethods call to a plain no-argument function, for use as a
 * callback.
 */
package app.payments.presentation

class FetchPaymentMethodsReference(private val viewModel: PaymentMethodsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.fetchPaymentMethods()
    }
}
