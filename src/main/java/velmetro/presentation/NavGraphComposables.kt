package velmetro.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import app.velmetro.pumps.ChangePumpBottomSheet
import app.velmetro.pumps.FleetCardPaymentBottomSheet
import ui.components.roundedCornerSheet

// References to common bottom sheet composables
internal object NavGraphComposables {

    /**
     * Bottom sheet content showing [FleetCardPaymentBottomSheet], as tall as the screen minus 48dp.
     */
    val sheetLambda1: @Composable ColumnScope.(NavBackStackEntry) -> Unit = @Composable { entry ->
        val config = LocalConfiguration.current
        // Height tracks LocalConfiguration, so it recomputes on configuration change; e.g. an
        // 800dp screen gives a 752dp sheet.
        FleetCardPaymentBottomSheet(
            modifier = Modifier
                .fillMaxWidth()
                .roundedCornerSheet()
                .height(config.screenHeightDp.dp - 48.dp),
            entry,
            // The fuel flow's view model, which the graph's screens and sheets share.
            viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
        )
    }

    /**
     * Bottom sheet content showing [ChangePumpBottomSheet], as tall as the screen minus 48dp.
     */
    val sheetLambda2: @Composable ColumnScope.(NavBackStackEntry) -> Unit = @Composable { entry ->
        val config = LocalConfiguration.current
        // Same sizing as sheetLambda1; change both together to keep the two sheets equally tall.
        ChangePumpBottomSheet(
            modifier = Modifier
                .fillMaxWidth()
                .roundedCornerSheet()
                .height(config.screenHeightDp.dp - 48.dp),
            navBackStackEntry = entry,
            // The fuel flow's view model, which the graph's screens and sheets share.
            viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
        )
    }
}
