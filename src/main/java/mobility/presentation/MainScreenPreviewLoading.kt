package mobility.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxSize
import time.UiState

/**
 * Identical to the empty preview except shouldAskForEmail is false: reference loading, null
 * details, no bookings, no-op callbacks.
 */
internal val MainScreenPreviewLoading: @Composable () -> Unit = {
    MobilityMainScreenContent(
        activeRentalReferenceState = UiState.Loading(null),
        activeRentalDetailsState = UiState.Content(null),
        allBookingsState = UiState.Content(emptyList()),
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
