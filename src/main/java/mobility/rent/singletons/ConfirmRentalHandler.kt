/*
 * Click handler that submits the rental by reading the chosen car, payment method and add-ons from
 * the wizard view model and launching a CarRentalRequest with ConfigureWizardCallbacks.
 */
package mobility.rent.singletons

import androidx.lifecycle.viewModelScope
import app.rental.CarRentalRequest

internal class ConfirmRentalHandler(private val viewModel: RentalWizardViewModel) : () -> Unit {
    override fun invoke() {
        // With no payment method or no car selected, the click silently does nothing; the add-ons
        // are passed exactly as stored.
        val paymentMethod = viewModel.selectedPaymentMethod.value ?: return
        val car = viewModel.selectedCar.value ?: return
        val addOns = viewModel.selectedOption.value
        viewModel.carListState.launch(
            viewModel.viewModelScope,
            CarRentalRequest(car, paymentMethod, addOns),
            ConfigureWizardCallbacks(viewModel)
        )
    }
}
