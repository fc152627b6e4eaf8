package velmetro.presentation

/**
 * Retry action that fetches the available payment methods again.
 */
internal class FetchPaymentMethodsRef(val viewModel: VelmetroViewModel) : () -> Unit {
    override fun invoke() {
        // Used as onRetry for the payment methods error state.
        viewModel.fetchAvailablePaymentMethods()
    }
}
