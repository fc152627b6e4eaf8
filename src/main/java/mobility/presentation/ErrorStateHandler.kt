package mobility.presentation

import errors.ErrorMapper
import time.UiState

internal class ErrorStateHandler(
    private val viewModel: UpcomingBookingsViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        // Replaces the active rental state with an error whose retry restarts observation.
        viewModel.activeRentalState.value = UiState.Error(
            message = ErrorMapper.toUiError(error, viewModel.errorContext),
            retry = ObserveActiveRentalReference(viewModel)
        )
    }
}
