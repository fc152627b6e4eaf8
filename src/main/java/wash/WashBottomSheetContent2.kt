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
import app.wash.intro.HowItWorksBottomSheet
import ui.components.roundedCornerSheet

/**
 * The "How it works" sheet of the wash graph, full width with rounded corners.
 */
internal fun WashBottomSheetContent2(paddingValues: State<PaddingValues>): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    HowItWorksBottomSheet(
        navBackStackEntry = entry,
        modifier = Modifier.fillMaxWidth().roundedCornerSheet(),
        values = paddingValues.value,
        // The wash flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
