package mobility.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import time.UiState

/**
 * Preview with no bookings, no active rental, still loading, and the user not yet verified;
 * every callback is a no-op.
 */
internal val MainScreenPreviewEmpty: @Composable () -> Unit = {
    MobilityMainScreenContent(
        state = UiState.Loading<Any>(null),
        activeBooking = UiState.Content(null),
        upcomingBookings = UiState.Content(emptyList()),
        isUserVerified = false,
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
