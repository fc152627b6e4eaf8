package activebooking

import time.UiState

/** Sets the state of [ActiveRentalViewModel] to Loading. */
internal class ResetScheduleStateAction (val viewModel: ActiveRentalViewModel
) : () -> Unit {
    override fun invoke() {
        // Changes only the unlock state, not the door state.
        viewModel.unlockState.value = UiState.Loading()
    }
}
