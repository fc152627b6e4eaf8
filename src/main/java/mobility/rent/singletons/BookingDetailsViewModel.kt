/*
 * Wraps the payment view model as a Unit callback that reloads payment methods.
 */
package mobility.rent.singletons

internal class BookingDetailsViewModel(
    private val viewModel: PaymentViewModel
) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        viewModel.loadPaymentMethods()
    }
}
