/*
 * Suspending action that sets the entry point helper's active flag back to true and then navigates
 * back, all within that helper's scope.
 */
package mobility.presentation

import app.mobility.nav.MobilityNavHelper

internal class ContinueWithLocationPermissionAction(
    private val viewModel: MobilityEntryPointViewModel
) {
    suspend operator fun invoke() {
        with(receiver = viewModel.entryPointFlag) {
            MobilityNavHelper.logMessage(message = "Resetting pending entry point flag to true.")
            active.set(true)
            navigateBack()
        }
    }
}
