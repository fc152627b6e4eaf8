/*
 * Builds the bottom-sheet content lambda for choosing a payment method.
 * PaymentMethodSelectorBottomSheet spans the full width and nearly the full screen height, and
 * gets two Koin view models from the entry's store owner.
 */
package app.mobility.nav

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
import mobility.rent.singletons.PaymentMethodSelectorBottomSheet
import ui.components.roundedCornerSheet
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel

/**
 * Height is the screen height from LocalConfiguration minus 48dp, so an 800dp-tall screen gives a
 * 752dp sheet, and a rotation recomposes it with the new size. Each koinViewModel call infers its
 * class from the parameter it fills, so the two calls fetch different view model types.
 */
fun FullHeightSheetContent(
    paddingValues: State<PaddingValues>,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    val config = LocalConfiguration.current

    PaymentMethodSelectorBottomSheet(
        navBackStackEntry = entry,
        modifier = Modifier
            .fillMaxWidth()
            .roundedCornerSheet()
            .height(config.screenHeightDp.dp - 48.dp),
        values = paddingValues.value,
        // The wizard's view models: the pick becomes the booking's payment method.
        navigator = koinViewModel(viewModelStoreOwner = rememberViewModelStoreOwner(entry)),
        viewModel = koinViewModel(viewModelStoreOwner = rememberViewModelStoreOwner(entry)),
    )
}
