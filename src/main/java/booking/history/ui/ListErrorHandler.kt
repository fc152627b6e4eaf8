package booking.history.ui

import androidx.lifecycle.viewModelScope
import errorhandling.toUiText
import time.UiState

internal class ListErrorHandler(private val viewModel: BookingHistoryViewModel) : Function1<Throwable, kotlin.Unit> {
    override fun invoke(error: Throwable) {
        // Retry starts a new load with fresh callbacks but leaves the Error state as is. Any state
        // change comes from those callbacks.
        viewModel.loadingState.value = UiState.Error(
            message = error.toUiText(viewModel.resourceProvider),
            retry = {
                viewModel.pastBookingsUseCase.load(
                    viewModel.viewModelScope,
                    PastBookingsCallbacksConfigurator(viewModel)
                )
            }
        )
    }
}
