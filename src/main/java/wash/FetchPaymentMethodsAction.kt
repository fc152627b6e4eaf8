package wash

internal class FetchPaymentMethodsAction(private val viewModel: PaymentMethodsViewModel) : () -> Unit {
    override fun invoke() {
        // Retry entry point; it runs the same fetch as the first load.
        viewModel.fetchAvailablePaymentMethods()
    }
}
