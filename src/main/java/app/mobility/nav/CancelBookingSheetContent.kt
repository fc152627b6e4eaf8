/*
 * Builds the bottom-sheet content lambda for cancelling a booking. It hands
 * CancelBookingBottomSheet the back stack entry, full width, the current padding and a Koin view
 * model.
 */
package app.mobility.nav

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import mobility.presentation.CancelBookingBottomSheet
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel

/**
 * The view model is resolved against the store owner derived from the entry, not the composition's
 * default owner, so koinViewModel returns any instance that owner already holds.
 */
fun CancelBookingSheetContent(
    paddingValues: State<PaddingValues>,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    CancelBookingBottomSheet(
        navBackStackEntry = entry,
        modifier = Modifier.fillMaxWidth(),
        values = paddingValues.value,
        // The upcoming details' view model, which holds the booking to cancel.
        viewModel = koinViewModel(viewModelStoreOwner = rememberViewModelStoreOwner(entry))
    )
}
