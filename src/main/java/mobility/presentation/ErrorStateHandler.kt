/*
 * Publishes a failure as the active booking's error state, with a message from the account
 * repository and a retry that calls the bookings repository's observe again.
 */
package mobility.presentation

import time.UiState

internal class ErrorStateHandler(
    private val viewModel: UpcomingBookingsViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        viewModel.activeBooking.value = UiState.Error(
            message = viewModel.accountRepository.toErrorMessage(error, null),
            retry = ObserveActiveRentalReference(viewModel)
        )
    }
}
