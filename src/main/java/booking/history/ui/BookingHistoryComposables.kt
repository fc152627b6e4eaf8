/*
 * Prebuilt composable lambdas: two padding items for the top and bottom of a lazy list, and a
 * preview of the booking history screen.
 */
package booking.history.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.mobility.fixtures.*
import time.UiState
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding

internal object BookingHistoryComposables {

    @Suppress("unused")
    @JvmField
    val topPaddingItem: @Composable LazyItemScope.() -> Unit = { UiScreenTopContentPadding() }

    @Suppress("unused")
    @JvmField
    val bottomPaddingItem: @Composable LazyItemScope.() -> Unit = { UiScreenBottomContentPadding() }

    @Suppress("unused")
    @JvmField
    val mockDataForProviderInScreenPreview: @Composable () -> Unit = {

        BookingHistoryScreenContent(
            state = UiState.Content(bookings),
            onBackClick = EmptyCallback,
            onItemClick = NoOpConsumer,
        )
    }
}
