package activebooking

import time.UiState

/** Resets the rental details state to Loading. */
internal class ClearRentalStateAction (
    val viewModel: ActiveBookingViewModel
) : () -> Unit {
    /**
     * Replaces any current state, including Content or Error, with a fresh Loading.
     */
    override fun invoke() {
        viewModel.errorState.value = UiState.Loading()
    }
}
