/*
 * Fills the shared receipt bottom sheet from the current session. It passes the selected payment
 * method, the view model's close callback and a history view model.
 */
package app.velmetro.summary

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import app.history.ui.HistoryViewModel
import app.history.ui.ReceiptBottomSheet
import app.utils.formatInstant
import velmetro.presentation.VelmetroViewModel
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import time.UiText

@Composable
fun VelmetroReceiptBottomSheet(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    navBackStackEntry: NavBackStackEntry,
    viewModel: VelmetroViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
    receiptViewModel: HistoryViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // Both sessionState and its value may be null; every field below then falls back.
    val session = viewModel.sessionState?.value
    ReceiptBottomSheet(
        title = UiText.Dynamic(resId = R.string.fuel_title),
        total = session?.total ?: 0.0,
        currency = session?.currency ?: "",
        firstLine = session?.date?.let { it.formatInstant() },
        secondLine = session?.station?.address ?: "",
        paymentMethod = viewModel.selectedPaymentMethod,
        transactionId = session?.transactionId,
        onCloseClick = viewModel::closeBottomSheet,
        receiptVm = receiptViewModel,
        modifier = modifier,
        values = paddingValues
    )
}
