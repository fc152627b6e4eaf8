/*
 * Holds voucher screen state and sends navigation requests: each action passes a destination and
 * viewModelScope to analyticsTracker, and a voucher click first records the voucher in errorState.
 * Observation of active vouchers starts once, when the view model is constructed.
 */
package app.vouchers.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.Voucher
import nav.destination.Up
import vouchers.domain.VoucherRepository
import navigation2.ResourceProvider
import time.UiState
import vouchers.ActiveVouchersUseCase

class VouchersViewModel(
    private val vouchersRepository: VoucherRepository,
    private val analyticsTracker: ResourceProvider,
    val activeVouchersUseCase: ActiveVouchersUseCase
) : ViewModel() {

    val selectedVoucherState: MutableState<UiState<List<Voucher>>> = mutableStateOf(UiState.Loading())
    val errorState: MutableState<Voucher?> = mutableStateOf(null)

    init {
        // Registered on viewModelScope, which is cancelled when the view model is cleared.
        activeVouchersUseCase.observe(viewModelScope, ActiveVouchersObserver(this))
    }

    fun goBack() = analyticsTracker(viewModelScope, Up)

    /** Keeps the voucher for the QR sheet and opens it. */
    fun onVoucherClick(voucher: Voucher) {
        errorState.value = voucher
        analyticsTracker(viewModelScope, VouchersSheetParams.VoucherBottomSheet)
    }

    /**
     * Sends the same Up destination as goBack.
     */
    fun closeBottomSheet() = analyticsTracker(viewModelScope, Up)

    fun showHowItWorksBottomSheet() =
        analyticsTracker(viewModelScope, VouchersSheetParams.FreeProductsBottomSheet(detailedMode = false))
}
