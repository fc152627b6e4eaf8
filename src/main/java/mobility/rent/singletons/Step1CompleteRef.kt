/*
 * Callback that finishes the first rental step. It writes the location, two date-times and a
 * UiText into the wizard view model's state fields, then moves the wizard to car selection.
 */
package mobility.rent.singletons

import java.time.LocalDateTime
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep
import time.UiText

internal class Step1CompleteRef(
    private val viewModel: RentalWizardViewModel
) : (RentalLocation, LocalDateTime, LocalDateTime, UiText) -> Unit {
    override fun invoke(p1: RentalLocation, p2: LocalDateTime, p3: LocalDateTime, p4: UiText) {
        viewModel.selectedLocation.value = p1
        viewModel.selectedStartTime.value = p2
        viewModel.selectedCarDetails.value = p3
        viewModel.searchQuery.value = p4
        viewModel.setStep(RentalStep.CAR_SELECTION)
    }
}
