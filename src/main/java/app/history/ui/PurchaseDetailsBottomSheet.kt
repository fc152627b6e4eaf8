/*
 * Renders a purchase's receipt sheet from PurchaseDetailViewModel.contentState and maps the
 * purchase's fields onto ReceiptBottomSheet. The purchase type picks the title and whether sharing
 * is offered, the formatted date fills the first line and the station address the second. The
 * HistoryViewModel, scoped to the back stack entry by default, is passed on as receiptVm.
 */
package app.history.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.utils.formatInstant
import org.koin.androidx.compose.koinViewModel
import purchase.model.PurchaseProduct
import receipt.ReceiptItemTitles
import ui.components.uiState

@Composable
fun PurchaseDetailsBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: PurchaseDetailViewModel = koinViewModel(),
    historyViewModel: HistoryViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    val detailWithInformationOrMessage = viewModel.contentState.value
    // The safe call skips rendering altogether while contentState is still null, so the sheet
    // stays empty before the first fetch.
    detailWithInformationOrMessage?.uiState(
        modifier = modifier,
        content = { purchase ->
            ReceiptBottomSheet(
                modifier = modifier,
                values = values,
                title = ReceiptItemTitles.toReceiptTitle(purchase.type),
                showShareButton = purchase.type != PurchaseProduct.PurchaseType.MOBILITY,
                onCloseClick = viewModel::navigateBack,
                total = purchase.price,
                currency = purchase.currency,
                firstLine = purchase.date.formatInstant(),
                transactionId = purchase.transactionId,
                secondLine = (purchase.station?.address),
                paymentMethod = purchase.paymentMethod,
                receiptVm = historyViewModel
            )
        }
    )
}
