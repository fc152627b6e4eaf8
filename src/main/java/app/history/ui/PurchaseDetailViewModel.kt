/*
 * Backs the purchase history list and the detail sheet: loadPurchases runs the history use case,
 * whose callbacks fill uiState, and fetchPurchaseInfo runs the info use case with
 * ScreenCallbacksInit; contentState is what PurchaseDetailsBottomSheet renders. navigateBack sends
 * Up through useCaseRunner in the view model's scope.
 */
package app.history.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.history.PurchaseHistoryUseCase
import app.history.PurchaseInfoUseCase
import app.network.errors.NetworkErrorMapper
import app.usecase.UseCase
import nav.destination.Up
import navigation2.ResourceProvider
import purchase.model.PurchaseInfo
import purchase.model.PurchaseProduct
import time.UiState

class PurchaseDetailViewModel(
    val resources: NetworkErrorMapper,
    val useCaseRunner: ResourceProvider,
    val purchaseRepository: PurchaseHistoryUseCase,
    val receiptRepository: PurchaseInfoUseCase,
) : ViewModel() {

    /**
     * Stays null until a fetch reports; the error handler in PurchaseDetailCallbacksInit sets an
     * Error with a retry.
     */
    val uiState = mutableStateOf<UiState<List<PurchaseProduct>>?>(null)

    val contentState = mutableStateOf<UiState<PurchaseInfo>?>(null)

    fun navigateBack() {
        UseCase.invokeInScope(
            useCase = useCaseRunner,
            scope = viewModelScope,
            arg = Up
        )
    }

    fun loadPurchases() {
        purchaseRepository.execute(viewModelScope, PurchaseDetailCallbacksInit(this))
    }

    /** Fetches the purchase's details, then opens the detail sheet. */
    fun fetchPurchaseInfo(purchase: PurchaseProduct) {
        receiptRepository.launch(viewModelScope, purchase, ScreenCallbacksInit(this))
    }
}
