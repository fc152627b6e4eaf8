package app.mobility.nav

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import activebooking.DoorStateBottomSheet
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel

/**
 * Only the width is forced here, and the height is left to DoorStateBottomSheet. Padding is read
 * from the State at composition, so updates recompose the sheet.
 */
fun FullWidthSheetContent(
    paddingValues: State<PaddingValues>,
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    DoorStateBottomSheet(
        navBackStackEntry = entry,
        modifier = Modifier.fillMaxWidth(),
        paddingValues = paddingValues.value,
        // The opener's store: the sheet's own entry is destroyed while the sheet still hides after a
        // lock, and the car's new door state recomposes it then.
        viewModel = koinViewModel(viewModelStoreOwner = rememberViewModelStoreOwner(entry)),
    )
}
