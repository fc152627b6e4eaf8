/*
 * Callback for the second rental step: it stores the picked car in the wizard view model, then
 * advances to car details.
 */
package mobility.rent.singletons

import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep

internal class Step2CompleteRef(
    private val viewModel: RentalWizardViewModel
) : (RentalCar) -> Unit {
    override fun invoke(p1: RentalCar) {
        viewModel.selectedCar.value = p1
        viewModel.setStep(RentalStep.CAR_DETAILS)
    }
}
