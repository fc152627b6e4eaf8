/*
 * Builds the sheet content for the guest onboarding step. The sheet is full width with rounded
 * corners and no fixed height, and it uses the graph-scoped view model that the rest of the flow
 * shares.
 */
package velmetro.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import velmetro.onboarding.OnboardingGuestBottomSheet
import ui.components.roundedCornerSheet

/**
 * Returns a ColumnScope lambda for a sheet destination; because paddingValues.value is read inside
 * it, padding changes recompose the sheet.
 */
fun VelmetroSheetContent(paddingValues: State<PaddingValues>): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    OnboardingGuestBottomSheet(
        modifier = Modifier
            .fillMaxWidth()
            .roundedCornerSheet(),
        values = paddingValues.value,
        navBackStackEntry = entry,
        // The fuel flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
