/*
 * Builds the bottom-sheet content lambda for reporting damage. ReportDamageBottomSheet spans the
 * full width and nearly the full screen height, with a Koin view model taken from the entry's
 * store owner.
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
import damage.presentation.ReportDamageBottomSheet
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel

/**
 * The 48dp gap matches the payment selector, so a 640dp-tall screen gives a 592dp sheet, but this
 * sheet does not add the rounded-corner modifier. The configuration is read in composition, so a
 * size change recomposes the sheet with the new height.
 */
fun ReportDamageSheetContent(
    paddingValues: State<PaddingValues>,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    val config = LocalConfiguration.current
    ReportDamageBottomSheet(
        navBackStackEntry = entry,
        modifier = Modifier
            .fillMaxWidth()
            .height(config.screenHeightDp.dp - 48.dp),
        contentPaddingValues = paddingValues.value,
        // The active booking details' view model, which loaded the rental's damage options.
        viewModel = koinViewModel(viewModelStoreOwner = rememberViewModelStoreOwner(entry))
    )
}
