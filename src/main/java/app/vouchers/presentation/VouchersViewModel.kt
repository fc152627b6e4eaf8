package app.vouchers.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import vouchers.domain.VoucherRepository
import navigation2.ResourceProvider
import vouchers.ActiveVouchersUseCase

internal class VouchersViewModel(
    private val vouchersRepository: VoucherRepository,
    private val analyticsTracker: ResourceProvider,
    activeVouchersUseCase: ActiveVouchersUseCase
) : ViewModel() {

    val selectedVoucherState: MutableState<VoucherActions?> = mutableStateOf(null)
    val errorState: MutableState<VoucherErrorMessage?> = mutableStateOf(null)

    /**
     * Runs after both state fields are initialised, so the observer given this ViewModel can use
     * them. It stops when viewModelScope is cancelled.
     */
    init {
        activeVouchersUseCase.observe(viewModelScope, ActiveVouchersObserver(this))
    }
}
