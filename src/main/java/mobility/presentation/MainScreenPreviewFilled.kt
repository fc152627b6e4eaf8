package mobility.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import app.mobility.fixtures.*
import time.UiState

/**
 * Every state is Content here: Unit marks the rental reference as loaded, while details and
 * bookings come from sample fixtures; email prompt off.
 */
internal val MainScreenPreviewFilled: @Composable () -> Unit = {
    MobilityMainScreenContent(
        activeRentalReferenceState = UiState.Content(Unit),
        activeRentalDetailsState = UiState.Content(activeRentalDetails),
        allBookingsState = UiState.Content(bookings),
        shouldAskForEmail = false,
        onBackClicked = {},
        onRetry = {},
        onIgnoreErrorClicked = {},
        returnCar = {},
        startRentalRequested = {},
        removeProfileTabAction = {},
        confirmEmailClicked = {},
        modifier = Modifier.fillMaxSize()
    )
}
