package app.vouchers.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.SharedViewModelStoreOwners

// Content of the vouchers list destination, padded by the current state value.
internal fun vouchersScreenContent(
    state: State<PaddingValues>
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    // The voucher sheet opened from here shares this entry's view model.
    remember(entry) { SharedViewModelStoreOwners.register(entry) }
    VoucherListScreen(entry, Modifier.fillMaxSize(), values = state.value)
}
