package mobility.rent.singletons

import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

/**
 * A method picked in the change-payment sheet becomes the booking's method and the sheet closes; a
 * new card opens the add-card flow instead.
 */
internal class PaymentMethodSelectedHandler(
    private val viewModel: PaymentViewModel,
    private val wizard: RentalWizardViewModel,
) : (PaymentMethod) -> Unit {
    override fun invoke(method: PaymentMethod) {
        viewModel.selectPaymentMethod({ Step4CompleteRef(wizard)(it); CloseBottomSheetReference(viewModel)() }, method)
    }
}
