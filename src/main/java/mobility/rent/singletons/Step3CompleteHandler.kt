/*
 * Completion callback for the add-ons step that stores the chosen add-ons and their calculation in
 * the wizard view model, then moves the wizard to the payment step.
 */
package mobility.rent.singletons

import app.rental.RentalCalculation
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import se.q8.mobileapp.features.mobility.rent.domain.model.RentalStep

internal class Step3CompleteHandler(private val viewModel: RentalWizardViewModel) :
    (List<RentalAddOn>, RentalCalculation) -> Unit {
    override fun invoke(addons: List<RentalAddOn>, calculation: RentalCalculation) {
        // ConfirmRentalHandler later sends this list as the rental request's add-ons.
        viewModel.selectedOption.value = addons
        viewModel.selectedExtras.value = calculation
        viewModel.setStep(RentalStep.PAYMENT)
    }
}
