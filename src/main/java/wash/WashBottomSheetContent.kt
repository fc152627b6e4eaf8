/*
 * Builds the content for a sheet destination that shows ChangeLicensePlateBottomSheet. The sheet
 * gets full width, the rounded sheet styling, the back stack entry, the current padding value and
 * the view model scoped to the graph.
 */
package wash

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import app.wash.purchase.ChangeLicensePlateBottomSheet
import ui.components.roundedCornerSheet

/**
 * The sheet height is the screen height from LocalConfiguration minus 48 dp, so an 800 dp screen
 * gives a 752 dp sheet. Because the height is read during composition, it follows configuration
 * changes such as rotation.
 */
internal fun WashBottomSheetContent(paddingValues: State<PaddingValues>): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    val config = LocalConfiguration.current
    ChangeLicensePlateBottomSheet(
        modifier = Modifier
            .fillMaxWidth()
            .roundedCornerSheet()
            .height(config.screenHeightDp.dp - 48.dp),
        values = paddingValues.value,
        navBackStackEntry = entry,
        // The wash flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
