/*
 * When invoked, puts the list state back to Loading, replacing any rentals or error.
 */
package booking.history.ui

import time.UiState

internal class ClearListStateAction(private val viewModel: BookingHistoryViewModel) : Function0<kotlin.Unit> {
    override fun invoke() { viewModel.loadingState.value = UiState.Loading() }
}
