/*
 * Builds the bottom-sheet content for the purchase-detail destination: for each back stack entry
 * it renders PurchaseDetailsBottomSheet at full width with rounded corners, reads the current
 * padding from State, and passes a PurchaseDetailViewModel taken from the store owner that
 * rememberViewModelStoreOwner returns for that entry.
 */
package app.history.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import ui.components.roundedCornerSheet

/**
 * historyViewModel is left at its default, so the sheet resolves it from the same back stack entry
 * it receives here.
 */
fun PurchaseDetailSheetContent(
    paddingValues: State<PaddingValues>
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { navBackStackEntry: NavBackStackEntry ->
        PurchaseDetailsBottomSheet(
            navBackStackEntry = navBackStackEntry,
            modifier = Modifier
                .fillMaxWidth()
                .roundedCornerSheet(),
            values = paddingValues.value,
            // The list's view model, which loaded the purchase's detail.
            viewModel = koinViewModel(viewModelStoreOwner = rememberViewModelStoreOwner(navBackStackEntry))
        )
}
