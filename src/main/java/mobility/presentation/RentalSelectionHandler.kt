package mobility.presentation

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRental

private class RentalSelectionHandler(
    private val viewModel: SelneNexViewModel,
) : (ActiveRental) -> Unit {
    /**
     * Builds the new state from the current one with the chosen rental.
     */
    override fun invoke(rental: ActiveRental) {
        viewModel.state.value = viewModel.state.value.setContent(rental)
    }
}
