/*
 * Turns a list failure into an Error in loadingState through networkErrorMapper. Its retry
 * relaunches listUseCase with a fresh PastBookingsCallbacksConfigurator, and the retry itself
 * never sets loadingState.
 */
package booking.history.ui

import androidx.lifecycle.viewModelScope
import time.UiState

internal class ListErrorHandler(private val viewModel: BookingHistoryViewModel) : Function1<Throwable, kotlin.Unit> {
    override fun invoke(error: Throwable) {
        viewModel.loadingState.value = UiState.Error(
            message = viewModel.networkErrorMapper.toErrorMessage(error, null),
            retry = {
                viewModel.listUseCase.launch(
                    viewModel.viewModelScope,
                    PastBookingsCallbacksConfigurator(viewModel)
                )
            }
        )
    }
}
