/*
 * Builds the content for a sheet destination that shows PaymentMethodSelectorBottomSheet. The
 * sheet gets full width, the rounded sheet styling, the back stack entry, the graph-scoped view
 * model, and the padding State's current value as content padding.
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
import app.wash.purchase.PaymentMethodSelectorBottomSheet
import ui.components.roundedCornerSheet

/**
 * The height is the configured screen height minus 48 dp, so a 640 dp screen gives a 592 dp sheet.
 * It is taken from LocalConfiguration and is recomputed when the configuration changes.
 */
internal fun WashPriceSheetContent(paddingValues: State<PaddingValues>): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    val config = LocalConfiguration.current
    PaymentMethodSelectorBottomSheet(
        modifier = Modifier
            .fillMaxWidth()
            .roundedCornerSheet()
            .height(config.screenHeightDp.dp - 48.dp),
        contentPadding = paddingValues.value,
        navBackStackEntry = entry,
        // The wash flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
