package mobility.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import app.mobility.fixtures.*
import time.UiState

/**
 * Every state is Content here: Unit marks the screen as loaded, while the active rental and
 * bookings come from sample fixtures; the user is verified.
 */
internal val MainScreenPreviewFilled: @Composable () -> Unit = {
    MobilityMainScreenContent(
        state = UiState.Content<Any>(Unit),
        activeBooking = UiState.Content(activeRentalDetails.rental),
        upcomingBookings = UiState.Content(bookings),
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
