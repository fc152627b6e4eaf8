package mobility.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import time.UiState

/**
 * Identical to the empty preview except the user is verified: still loading, no active rental,
 * no bookings, no-op callbacks.
 */
internal val MainScreenPreviewLoading: @Composable () -> Unit = {
    MobilityMainScreenContent(
        state = UiState.Loading<Any>(null),
        activeBooking = UiState.Content(null),
        upcomingBookings = UiState.Content(emptyList()),
        isUserVerified = true,
        onBackClick = {},
        onNewBookingClick = {},
        onBookingHistoryClick = {},
        onDetailsClick = {},
        onBookingItemClick = {},
        onDoorToggleClick = {},
        onOpenExternalUrl = {},
        modifier = Modifier.fillMaxSize()
    )
}
