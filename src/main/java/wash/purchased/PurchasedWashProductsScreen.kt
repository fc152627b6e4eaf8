/*
 * Shows the user's purchased wash products on a state-aware screen with a top bar.
 * PurchasedWashProductsRoute reads products and migration-card visibility from a WashViewModel and
 * turns its actions into callbacks. PurchasedWashProductsScreenContent is stateless and lays out
 * what it is given in one scrolling column: an optional migration card, the product list, a buy
 * button, a help button and a transfer button.
 */
package wash.purchased

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.theme.AppTypography.LocalTypography
import app.wash.WashProduct
import features.wash.migration.WashMigrationCard
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import time.UiState
import time.UiText
import ui.components.OmniPrimaryButton
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding
import ui.components.UiStateScreenWithTopBar
import wash.WashSheetDestination
import wash.WashViewModel
import wash.howDoesItWorkButton
import wash.transferWashProductsFromLegacyAppButton

/**
 * The view model uses the back stack entry as its store owner, so it lasts as long as that
 * navigation entry, not this composition.
 */
@Composable
fun PurchasedWashProductsRoute(
    modifier: Modifier = Modifier,
    navBackStackEntry: NavBackStackEntry,
    viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // Handles system back with fixed arguments: the active purchases sheet as the current
    // destination, without returning home.
    BackHandler(onBack = SelectOptionAction(viewModel))

    // The top-bar back click uses the same action as system back, so both exits behave alike; a
    // product click passes the tapped product straight to the view model's details navigation.
    PurchasedWashProductsScreenContent(
        products = viewModel.products.value,
        onBackClick = SelectOptionAction(viewModel),
        onNewPurchaseClick = BuyClickedReference(viewModel),
        onHelpClick = HelpClickRef(viewModel),
        onTransferClick = TransferLegacyReference(viewModel),
        onProductClick = viewModel::navigateToPurchasedWashProductDetails,
        showMigrationCard = viewModel.showMigrationCardState.value,
        onDismissMigrationCard = DismissMigrationReference(viewModel),
        modifier = modifier
    )
}

/**
 * Every value and action comes from parameters; a caller may pass its own scrollState to keep or
 * control the scroll position.
 */
@Composable
fun PurchasedWashProductsScreenContent(
    products: UiState<List<WashProduct>>?,
    onBackClick: () -> Unit,
    onNewPurchaseClick: () -> Unit,
    onHelpClick: () -> Unit,
    onTransferClick: () -> Unit,
    onProductClick: (WashProduct) -> Unit,
    showMigrationCard: Boolean,
    onDismissMigrationCard: () -> Unit,
    modifier: Modifier = Modifier,
    scrollState: ScrollState = rememberScrollState()
) {
    val title = UiText.Dynamic(R.string.wash_title)
    // A null products value becomes UiState.Idle, so the wrapper always gets a state; the trailing
    // lambda receives the product list held by that state.
    UiStateScreenWithTopBar(
        modifier = modifier,
        state = products ?: UiState.Idle(),
        onBackClick = onBackClick,
        title = title
    ) { list ->
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            UiScreenTopContentPadding()
            if (showMigrationCard) {
                // The card's 24dp bottom padding plus the column's 16dp spacing leaves 40dp above
                // the list header.
                WashMigrationCard(
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp),
                    onClick = onTransferClick,
                    onDismiss = onDismissMigrationCard
                )
            }
            // MyWashesList has no layout of its own, so its header and each product row become
            // direct children of this column, and each gets the 16dp spacing.
            MyWashesList(
                products = list,
                onProductClick = onProductClick
            )

            // With 16dp of spacing on each side, this 48dp spacer leaves 80dp between the last
            // product and the buy button.
            Spacer(modifier = Modifier.height(48.dp))

            OmniPrimaryButton(
                onClick = onNewPurchaseClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                Text(text = stringResource(R.string.buy_button))
            }

            // The 48dp top padding plus the column spacing puts 64dp above the help button.
            howDoesItWorkButton(
                onClick = onHelpClick,
                modifier = androidx.compose.ui.Modifier
                    .padding(top = 48.dp)
                    .align(Alignment.Companion.CenterHorizontally)
            )

            // This calls the same onTransferClick as the migration card, so both trigger one
            // action.
            transferWashProductsFromLegacyAppButton(onClick = onTransferClick)
            UiScreenBottomContentPadding()
        }
    }
}

/**
 * The header and rows go into the caller's layout; an empty list shows only the header.
 */
@Composable
fun MyWashesList(
    products: List<WashProduct>,
    onProductClick: (WashProduct) -> Unit
) {
    Text(
        text = stringResource(R.string.wash_active_list_header),
        style = LocalTypography.current.h4
    )

    products.forEachIndexed { index, product ->
        if (index == 0) {
            // Only the first product is featured. Each row's lambda captures its own product, so a
            // click reports exactly that item.
            FeaturedPurchasedWashProduct(product, onClick = { onProductClick(product) })
        } else {
            PurchasedWashProduct(product, onClick = { onProductClick(product) })
        }
    }
}
