/*
 * Puts a selected active rental, or null, into the view model's activeBooking by calling
 * setContent on its current value.
 */
package mobility.presentation

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental

internal class RentalSelectionHandler(
    private val viewModel: UpcomingBookingsViewModel,
) : (ActiveRental?) -> Unit {
    override fun invoke(rental: ActiveRental?) {
        viewModel.activeBooking.value = viewModel.activeBooking.value.setContent(rental)
    }
}
