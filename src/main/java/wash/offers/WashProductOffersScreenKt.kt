/*
 * Draws the wash offers screen. The stateful entry composable gets a WashViewModel scoped to the
 * navigation back stack entry, sends back presses to ClearWashSelection, and draws
 * OffersScreenContent inside a themed Surface. The stateless content composable takes the products
 * state and callbacks and shows a titled top bar. Its products are listed in a scrolling column
 * between top and bottom padding.
 */
package wash.offers

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.ScrollState
import androidx.navigation.NavBackStackEntry
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import wash.WashViewModel
import app.theme.OmniAppTheme
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding
import ui.components.UiStateScreenWithTopBar
import time.UiText
import app.wash.AvailableWashProducts
import app.wash.WashProduct2
import time.UiState

@Composable
fun WashProductOffersScreen(
    modifier: Modifier = Modifier,
    navBackStackEntry: NavBackStackEntry,
    viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // With enabled set to true, every system back press goes to the lambda returned by
    // ClearWashSelection(viewModel) instead of the default back handling.
    BackHandler(enabled = true, onBack = ClearWashSelection(viewModel))
    Surface(
        modifier = modifier,
        color = OmniAppTheme.colors.base3,
        contentColor = OmniAppTheme.colors.text
    ) {
        // OffersScreenContent(viewModel) returns a function, and the trailing call runs it at once
        // inside the Surface content.
        OffersScreenContent(viewModel)()
    }
}

@Composable
fun WashProductOffersScreenContent(
    washProducts: UiState<AvailableWashProducts>?,
    onBackClick: () -> Unit,
    onProductClick: (WashProduct2) -> Unit,
    onHelpClick: () -> Unit,
    onTransferClick: () -> Unit,
    onDismissMigrationCard: () -> Unit,
    showMigrationCard: Boolean,
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState(),
) {
    UiStateScreenWithTopBar(
        state = washProducts ?: UiState.Idle(),
        onBackClick = onBackClick,
        title = UiText.Dynamic(R.string.wash_offers_title),
        modifier = modifier
    ) { products ->
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
        ) {
            UiScreenTopContentPadding()
            WashProductList(
                products = products,
                isMigrationCardVisible = showMigrationCard,
                modifier = Modifier.fillMaxWidth(),
                onProductClick = onProductClick,
                onHelpClick = onHelpClick,
                onTransferClick = onTransferClick,
                onDismissMigrationCard = onDismissMigrationCard
            )
            UiScreenBottomContentPadding()
        }
    }
}
