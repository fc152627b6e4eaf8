/*
 * Shows the receipt for the confirmed wash purchase in a bottom sheet by reading WashViewModel's
 * confirmationState and selected payment method and handing them to the shared ReceiptBottomSheet.
 * Both view models default to Koin instances owned by the given navigation back stack entry, so
 * they live as long as that entry. The history view model is passed through as receiptVm.
 */
package wash.purchased

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.history.ui.HistoryViewModel
import app.history.ui.ReceiptBottomSheet
import app.utils.formatInstant
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import time.UiText
import wash.WashViewModel

@Composable
public fun WashReceiptBottomSheet(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
    historyViewModel: HistoryViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // When confirmationState is null, price falls back to 0.00, and the date and transactionId
    // are passed as null.
    val purchasedProduct = viewModel.confirmationState.value
    // The purchase date is formatted with formatInstant as the first line, the second line is
    // always null, a null confirmationState also drops the currency, and closing calls
    // closeBottomSheet with false.
    ReceiptBottomSheet(
        title = UiText.Dynamic(resId = R.string.wash_title),
        total = purchasedProduct?.price ?: 0.00,
        currency = purchasedProduct?.currency ?: "",
        firstLine = purchasedProduct?.date?.formatInstant(),
        secondLine = null,
        paymentMethod = viewModel.selectedPaymentMethod,
        transactionId = purchasedProduct?.transactionId,
        onCloseClick = {
            viewModel.closeBottomSheet(false)
        },
        receiptVm = historyViewModel,
        modifier = modifier,
        values = values
    )
}
