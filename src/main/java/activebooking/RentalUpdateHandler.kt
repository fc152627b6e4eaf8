/*
 * Callback that copies a non-null ActiveRental into the view model's vehicleState. It then
 * publishes the mapped DoorState as Content. A null rental keeps the previous vehicleState but
 * still sets the door state.
 */
package activebooking

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental
import se.q8.mobileapp.features.mobility.activerental.domain.model.DoorState

internal class RentalUpdateHandler(
    val viewModel: ActiveRentalViewModel
) : (ActiveRental?) -> Unit {
    override fun invoke(vehicleState: ActiveRental?) {
        vehicleState?.let { viewModel.vehicleState = it }

        // The nullable Boolean covers every case: true maps to UNLOCKED, false to LOCKED, and a
        // null rental gives UNKNOWN.
        val state = when (vehicleState?.doorUnlocked) {
            true -> DoorState.UNLOCKED
            false -> DoorState.LOCKED
            null -> DoorState.UNKNOWN
        }
        viewModel.doorState.value = time.UiState.Content(state)
    }
}
