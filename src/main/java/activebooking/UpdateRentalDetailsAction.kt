/*
 * Merges incoming rental details into the view model's errorState based on what it holds now:
 * Content is updated in place, Empty turns into Content, and any other state is replaced.
 */
package activebooking

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import time.UiState

/** Updates rental details content in UiState; no details give an Empty state. */
internal class UpdateRentalDetailsAction (
    val viewModel: ActiveBookingViewModel
) : (ActiveRentalDetails?) -> Unit {
    override fun invoke(details: ActiveRentalDetails?) {
        val currentState = viewModel.errorState.value
        viewModel.errorState.value =
            when (currentState) {
                is UiState.Content<ActiveRentalDetails> -> {
                    details?.let {
                        // Mutates the existing Content's state holder and keeps that same object,
                        // so no new state object is set here; null details give Empty instead.
                        currentState.state.value = it
                        currentState
                    } ?: UiState.Empty<ActiveRentalDetails>(null)
                }
                is UiState.Empty<ActiveRentalDetails> -> {
                    details?.let { UiState.Content<ActiveRentalDetails>(it) } ?: currentState
                }
                else -> {
                    details?.let { UiState.Content<ActiveRentalDetails>(it) }
                        ?: UiState.Empty<ActiveRentalDetails>(null)
                }
            }
    }
}
