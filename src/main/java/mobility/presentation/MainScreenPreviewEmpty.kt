package mobility.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import time.UiState

/**
 * Preview with no bookings, null details, rental reference still loading, and shouldAskForEmail
 * on; every callback is a no-op.
 */
internal val MainScreenPreviewEmpty: @Composable () -> Unit = {
    MobilityMainScreenContent(
        activeRentalReferenceState = UiState.Loading(null),
        activeRentalDetailsState = UiState.Content(null),
        allBookingsState = UiState.Content(emptyList()),
        shouldAskForEmail = true,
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
