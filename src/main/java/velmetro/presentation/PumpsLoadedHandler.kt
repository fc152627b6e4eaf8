/*
 * On a successful pump fetch, stores the reservation fee first and then publishes the pump list as
 * content.
 */
package velmetro.presentation

import se.q8.mobileapp.features.velmetro.domain.model.Pumps
import time.UiState

class PumpsLoadedHandler(
    private val viewModel: VelmetroViewModel
) : (Pumps) -> Unit {
    override fun invoke(pumps: Pumps) {
        viewModel.reservationFeeState.value = pumps.reservationFee
        viewModel.availablePumpsState.value = UiState.Content(pumps.pumps)
    }
}
