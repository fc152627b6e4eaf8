/*
 * Lays out the wash offers top to bottom: an optional migration card, a subscriptions section, a
 * single-washes section, then a help button and a transfer button. A section shows its header only
 * when it has products. Each card in a section gets a 16 dp spacer above it, so an empty list
 * draws nothing at all. Both sections report clicks through the same product callback. The
 * migration card and the bottom transfer button share one transfer callback, so either one starts
 * the same action.
 */
package wash.offers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.AppTypography.LocalTypography
import app.wash.AvailableWashProducts
import app.wash.WashProduct2
import features.wash.migration.WashMigrationCard
import spacing.VerticalSpacer
import wash.howDoesItWorkButton
import wash.transferWashProductsFromLegacyAppButton

@Composable
internal fun WashProductList(
    products: AvailableWashProducts,
    isMigrationCardVisible: Boolean,
    modifier: Modifier = Modifier,
    onProductClick: (WashProduct2) -> Unit,
    onHelpClick: () -> Unit,
    onTransferClick: () -> Unit,
    onDismissMigrationCard: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        if (isMigrationCardVisible) {
            WashMigrationCard(
                onClick = onTransferClick,
                onDismiss = onDismissMigrationCard,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
            )
        }

        val subscriptionsHeaderText =
            stringResource(R.string.wash_offers_list_header_subscriptions)
        val subscriptions = products.monthlySubscriptions
        WashProductListSection(
            text = subscriptionsHeaderText,
            items = subscriptions,
            onProductClick = onProductClick
        )

        val singleWashes = products.singleWashes
        // The 40 dp gap is added only when both lists have items. If either list is empty, that
        // section draws nothing, and there is no second block to separate.
        if (singleWashes.isNotEmpty() && subscriptions.isNotEmpty()) {
            VerticalSpacer(40.dp, Modifier)
        }

        val singleWashesHeaderText = stringResource(R.string.wash_offers_list_header_single_washes)
        WashProductListSection(
            text = singleWashesHeaderText,
            items = singleWashes,
            onProductClick = onProductClick
        )

        howDoesItWorkButton(
            modifier = Modifier
                .padding(top = 48.dp)
                .align(Alignment.CenterHorizontally),
            onClick = onHelpClick
        )

        transferWashProductsFromLegacyAppButton(onClick = onTransferClick)
    }
}

@Composable
internal fun WashProductListHeader(text: String, items: List<*>) {
    // Returning early leaves an empty section without a title, so no header appears above zero
    // cards.
    if (items.isEmpty()) return
    Text(
        text = text,
        style = LocalTypography.current.h4,
        modifier = Modifier.padding(bottom = 16.dp),
    )
}

@Composable
internal fun WashProductListSection(
    text: String,
    items: List<WashProduct2>,
    onProductClick: (WashProduct2) -> Unit
) {
    WashProductListHeader(text = text, items = items)
    // One modifier is built per section and shared by every card in it. It gives each card full
    // width and clips it to the theme's medium shape.
    val sharedModifier = Modifier
        .fillMaxWidth()
        .clip(MaterialTheme.shapes.medium)
    // A spacer goes before every card, including the first. With the header's 16 dp bottom
    // padding, this puts 16 + 16 = 32 dp between the header text and the first card.
    items.forEach { product ->
        Spacer(Modifier.height(16.dp))
        WashProductCard(product = product, onClick = { onProductClick(product) }, modifier = sharedModifier)
    }
}
