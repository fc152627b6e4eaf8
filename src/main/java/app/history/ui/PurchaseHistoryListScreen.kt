/*
 * Renders the purchase history as a scrollable list of tappable receipt rows.
 * PurchaseHistoryListScreen asks the view model to load purchases and reads two view model states.
 * The purchase state goes through PurchaseHistoryListContent and UiStateScreenWithTopBar, then to
 * HistoryReceiptList, which builds one PurchaseItem per purchase; each PurchaseItem ends in a
 * ProductRow. Tapping a row passes that purchase back up to viewModel.fetchPurchaseInfo. The
 * second state, contentState, drives a progress dialog drawn over the list.
 */
package app.history.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import app.navigation2.EntryPointEffect
import app.theme.OmniAppTheme
import app.utils.formatInstant
import app.utils.formatCurrencyWithSpace
import purchase.model.PurchaseProduct
import purchase.model.PurchaseProduct.PurchaseType
import receipt.ReceiptItemTitles
import time.UiState
import time.UiText
import time.displayValue
import ui.components.UiStateScreenWithTopBar
import ui.components.showProgressAnimationDialog

@Composable
fun PurchaseHistoryListScreen(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    viewModel: PurchaseDetailViewModel = koinViewModel()
) {
    // The load request is wrapped in EntryPointEffect rather than called directly in the
    // composable body, since code in the body would run again on every recomposition.
    EntryPointEffect {
        viewModel.loadPurchases()
    }

    // Reading .value during composition makes this screen recompose whenever the view model
    // replaces the state. A null value is replaced by UiState.Loading below, so the content always
    // gets a non-null state.
    val purchaseUiState = viewModel.uiState.value

    PurchaseHistoryListContent(
        contentPadding = contentPadding,
        modifier = modifier,
        purchases = purchaseUiState ?: UiState.Loading(),
        onBackClick = viewModel::navigateBack,
        onItemClick = viewModel::fetchPurchaseInfo)

    // A null contentState becomes UiState.Idle, so the dialog always receives a state. The dismiss
    // handler is empty, so dismissing does not change any view model state.
    showProgressAnimationDialog(state = viewModel.contentState.value ?: UiState.Idle<Unit>(), onDismiss = {})
}

@Composable
internal fun PurchaseHistoryListContent(
    purchases: UiState<List<PurchaseProduct>>,
    onBackClick: () -> Unit,
    onItemClick: (PurchaseProduct) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // The empty-state lambda and the trailing content lambda each receive a value from
    // UiStateScreenWithTopBar as it. In the content lambda, it is the loaded purchase list handed
    // to HistoryReceiptList.
    UiStateScreenWithTopBar(
        state = purchases,
        onBackClick = onBackClick,
        title = UiText.Dynamic(R.string.receipts_title),
        modifier = modifier,
        emptyContent = {
            PurchaseHistoryComposables.emptyStateLambda(it)
        }
    ) {
        HistoryReceiptList(
            paddingValues = contentPadding,
            purchases = it,
            onItemClick = { purchase -> onItemClick(purchase) }
        )
    }
}

@Composable
fun HistoryReceiptList(
    paddingValues: PaddingValues,
    purchases: List<PurchaseProduct>,
    onItemClick: (PurchaseProduct) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        state = rememberLazyListState(),
        contentPadding = paddingValues,
        modifier = modifier
    ) {
        // The flags come from the index. With three purchases, index 0 is first and index 2 is
        // last. With a single purchase, index 0 equals lastIndex 0, so that row is both first and
        // last and all four corners are rounded.
        itemsIndexed(purchases) { index, purchase ->
            PurchaseItem(
                purchase = purchase,
                onClick = onItemClick,
                isFirst = index == 0,
                isLast = index == purchases.lastIndex
            )
        }
    }
}

@Composable
fun PurchaseItem(
    purchase: PurchaseProduct,
    onClick: (PurchaseProduct) -> Unit,
    isFirst: Boolean,
    isLast: Boolean,
    modifier: Modifier = Modifier,
) {
    // Only the first and last rows of the list get rounded corners
    val topCorner = if (isFirst) 16.dp else 0.dp
    val bottomCorner = if (isLast) 16.dp else 0.dp
    // Middle rows get 0dp corners on every side, so the stacked rows look like one card that is
    // rounded only at its top and bottom.
    val shape = RoundedCornerShape(
        topStart = topCorner,
        topEnd = topCorner,
        bottomEnd = bottomCorner,
        bottomStart = bottomCorner
    )
    // The clip comes before clickable, so the press feedback is clipped to the same rounded shape
    // as the white background.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, shape)
            .clip(shape)
            .clickable { onClick(purchase) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Purchase types other than these four map to null. For those rows no icon circle is
        // drawn, and the text column starts at the row's left edge with no start padding.
        val icon = when (purchase.type) {
            PurchaseType.FUEL -> {
                R.drawable.purchase_history_fuel_icon
            }
            PurchaseType.MOBILITY -> {
                R.drawable.purchase_history_mobility_icon
            }
            PurchaseType.WASH -> {
                R.drawable.purchase_history_wash_icon
            }
            PurchaseType.REFUND -> {
                R.drawable.purchase_history_refund_icon
            }
            else -> {
                null
            }
        }
        if (icon != null) {
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .size(48.dp)
                    .background(OmniAppTheme.colors.primary4, CircleShape)
                    .wrapContentSize()
            ) {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = OmniAppTheme.colors.primary1
                )
            }
        }
        // fillMaxWidth here fills only the width left after the 48dp icon circle and its 16dp
        // paddings, if the icon is present.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = purchase.date.formatInstant(),
                color = OmniAppTheme.colors.secondaryText,
                modifier = Modifier.padding(bottom = 4.dp),
                style = OmniAppTheme.typography.smallParagraph
            )
            // The title comes from the purchase type through ReceiptItemTitles, not from any
            // per-purchase name. The price is the purchase amount with its own currency.
            ProductRow(
                ReceiptItemTitles.toReceiptTitle(type = purchase.type),
                purchase.amount,
                purchase.currency
            )
        }
    }
}

@Composable
fun ProductRow(productName: UiText, price: Double, currency: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the title take all leftover width, which keeps the price and the chevron
        // pushed to the row's end.
        Text(
            text = productName.displayValue(),
            modifier = Modifier
                .padding(end = 8.dp)
                .weight(1f),
            style = OmniAppTheme.typography.largeParagraphBold
        )
        Text(
            text = formatCurrencyWithSpace(price, currency),
            modifier = Modifier.padding(end = 22.dp),
            style = OmniAppTheme.typography.mediumParagraph
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_cheveron_right),
            contentDescription = null,
            modifier = Modifier.padding(end = 22.dp),
            tint = OmniAppTheme.colors.text
        )
    }
}
