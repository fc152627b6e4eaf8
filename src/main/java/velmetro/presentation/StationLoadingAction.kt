package velmetro.presentation

import se.q8.mobileapp.R
import time.UiState
import time.UiText

/**
 * The UI should show loading indication in order to tell the user that the station is being fetched.
 */
internal class StationLoadingAction(val viewModel: VelmetroViewModel) : () -> Unit {
    override fun invoke() {
        // Writes paymentMethodsLoadState, not pumpsState, with the station loading header.
        viewModel.paymentMethodsLoadState.value = UiState.Loading(
            header = UiText.Dynamic(R.string.fuel_setup_station_loading)
        )
    }
}
