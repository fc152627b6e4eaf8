/*
 * Renders the fleet card payment bottom sheet at full width with rounded corners, sized from the
 * device configuration and given the back stack entry and a Koin view model.
 */
package wash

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
import ui.components.roundedCornerSheet

internal val WashNavLambda11: @Composable ColumnScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        val configuration = LocalConfiguration.current
        FleetCardPaymentBottomSheet(
            modifier = Modifier
                .fillMaxWidth()
                .roundedCornerSheet()
                .height(configuration.screenHeightDp.dp - 48.dp),
            navBackStackEntry = backStackEntry,
            // The wash flow's view model, which the graph's screens and sheets share.
            viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(backStackEntry)),
        )
    }
