package app.vouchers.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import navigation.rememberViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel

// Content of the voucher bottom sheet destination.
internal fun vouchersBottomSheetContent(
    state: State<PaddingValues>
): @Composable ColumnScope.(NavBackStackEntry) -> Unit = { entry ->
    val padding = state.value
    VoucherBottomSheet(
        navBackStackEntry = entry,
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 48.dp),
        contentPadding = padding,
        // The list's view model, which holds the voucher that was picked.
        viewModel = koinViewModel(viewModelStoreOwner = rememberViewModelStoreOwner(entry))
    )
}
