/*
 * Builds the content for a bottom-sheet navigation destination. For each back stack entry it shows
 * OnboardingGuestBottomSheet in GENERIC mode, at full width with the rounded sheet styling.
 */
package wash

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import app.stations.noop.OnboardingGuestBottomSheet
import se.q8.mobileapp.features.wash.presentation.onboarding.Mode
import ui.components.roundedCornerSheet

/**
 * The padding arrives as a State and is read inside the lambda, so every composition uses its
 * latest value rather than the value it had when this lambda was built.
 */
internal fun GenericModeSheetContent(padding: State<PaddingValues>): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    OnboardingGuestBottomSheet(
        mode = Mode.GENERIC,
        navBackStackEntry = entry,
        modifier = Modifier.fillMaxWidth().roundedCornerSheet(),
        values = padding.value,
        // The wash flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
