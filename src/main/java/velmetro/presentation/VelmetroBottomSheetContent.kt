/*
 * Builds the sheet content for the payment method selector. The sheet is full width with rounded
 * corners, gets its padding from the shared State, and uses a view model scoped to the navigation
 * graph, so it works on the same state as the flow's other screens.
 */
package velmetro.presentation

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
import app.velmetro.pumps.PaymentMethodSelectorBottomSheet
import ui.components.roundedCornerSheet

/**
 * Returns a ColumnScope lambda for a sheet destination, and paddingValues.value is read inside it,
 * so padding changes recompose the sheet. The height is the screen height minus 48 dp, so an 800
 * dp screen gives a 752 dp sheet.
 */
fun VelmetroBottomSheetContent(paddingValues: State<PaddingValues>): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    val configuration = LocalConfiguration.current
    PaymentMethodSelectorBottomSheet(
        modifier = Modifier
            .fillMaxWidth()
            .roundedCornerSheet()
            .height(
                height = configuration.screenHeightDp.dp - 48.dp
            ),
        values = paddingValues.value,
        navBackStackEntry = entry,
        // The fuel flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
