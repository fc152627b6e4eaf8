/*
 * Wraps a RentalWizardViewModel as a no-argument callback that calls its onNextOrBack on every
 * invocation.
 */
package carrental.stepper

import mobility.rent.singletons.RentalWizardViewModel

/**
 * Back-button callback bound to [RentalWizardViewModel.onNextOrBack].
 */
class OnBackClickReference(private val viewModel: RentalWizardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onNextOrBack()
    }
}
