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
import ui.components.roundedCornerSheet
import wash.purchased.WashReceiptBottomSheet

/**
 * Renders the wash receipt bottom sheet for a back-stack entry, full width with rounded corners.
 */
internal fun BottomSheetPaddingContent(paddingValues: State<PaddingValues>): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    // paddingValues.value is read during composition, so new padding recomposes the sheet with it.
    WashReceiptBottomSheet(
        navBackStackEntry = entry,
        modifier = Modifier.fillMaxWidth().roundedCornerSheet(),
        values = paddingValues.value,
        // The wash flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
