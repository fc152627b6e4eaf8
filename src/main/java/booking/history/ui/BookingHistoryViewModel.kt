package booking.history.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.clock.Clock
import app.rental.ScheduledRentalCarOverview
import app.tracking.Tracker
import app.usecase.BookingHistoryLocalRepository
import mobility.externalurl.BookingExternalUrlLoader
import mobility.usecase.BookingCancellation
import mobility.usecase.BookingListLoader
import time.UiState

internal class BookingHistoryViewModel(
    val clock: Clock,
    val appCenterTracker: Tracker,
    val bookingListLoader: BookingListLoader,
    val bookingCancellation: BookingCancellation,
    val bookingExternalUrlLoader: BookingExternalUrlLoader,
    val bookingHistoryLocalRepository: BookingHistoryLocalRepository,
) : ViewModel() {

    /**
     * Null until one of the loader's handlers sets a state.
     */
    val loadingState: MutableState<UiState<List<ScheduledRentalCarOverview>>?> = mutableStateOf(null)
    /**
     * Null until a dismissed list is set.
     */
    val dismissed: MutableState<List<ScheduledRentalCarOverview>?> = mutableStateOf(null)

    init {
        // Loading starts when the view model is created and runs in viewModelScope, so it is tied
        // to this view model's lifetime.
        bookingListLoader.execute(viewModelScope) {
            onStart = BookingHistoryOnStartHandler(this@BookingHistoryViewModel)
            onSuccess = BookingHistorySuccessHandler(this@BookingHistoryViewModel)
            onError = BookingHistoryErrorHandler(this@BookingHistoryViewModel)
        }
    }
}
