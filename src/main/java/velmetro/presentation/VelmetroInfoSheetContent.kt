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
import app.velmetro.summary.VelmetroReceiptBottomSheet
import ui.components.roundedCornerSheet

/**
 * Sheet step showing the velmetro receipt at full width with rounded corners. paddingValues is
 * read during composition, so padding changes recompose the sheet.
 */
fun VelmetroInfoSheetContent(paddingValues: State<PaddingValues>): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    VelmetroReceiptBottomSheet(
        modifier = Modifier
            .fillMaxWidth()
            .roundedCornerSheet(),
        paddingValues = paddingValues.value,
        navBackStackEntry = entry,
        // The fuel flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
