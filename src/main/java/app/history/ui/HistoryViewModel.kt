/*
 * Holds the receipt-PDF fetch state for the history screens: PurchaseDetailNavBuilder writes
 * loading, content or error into uiState and caches the fetched receipt in pendingDownload.
 */
package app.history.ui

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.network.errors.NetworkErrorMapper
import app.notifications.messages.ShowMessageUseCase
import app.history.PurchasePdfUseCase
import app.stability.StabilityMarker
import time.UiState

class HistoryViewModel(
    val resources: NetworkErrorMapper,
    val useCaseRunner: ShowMessageUseCase,
    val receiptRepository: PurchasePdfUseCase,
    val historyErrorMapper: StabilityMarker,
) : ViewModel() {

    val uiState = mutableStateOf<UiState<Uri>?>(null)

    /**
     * Only PurchaseDetailNavBuilder's success path sets this; purge leaves it untouched.
     */
    var pendingDownload: CachedReceipt? = null

    /** Drops the shown receipt state once its share sheet has been started. */
    fun purge() {
        uiState.value = null
    }
}
