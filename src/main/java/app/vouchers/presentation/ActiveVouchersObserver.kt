package app.vouchers.presentation

import androidx.lifecycle.viewModelScope
import app.model.Voucher
import app.usecase.UseCase
import time.UiState

/**
 * Sets up the active vouchers use case: loading, then the list or an error with a retry.
 */
internal class ActiveVouchersObserver(
    private val viewModel: VouchersViewModel,
) : (UseCase.UseCaseConfig.Builder<List<Voucher>>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<List<Voucher>>) {
        builder.onStart = { viewModel.selectedVoucherState.value = UiState.Loading() }
        builder.onSuccess = { vouchers -> viewModel.selectedVoucherState.value = UiState.Content(vouchers) }
        builder.onError = { error ->
            viewModel.selectedVoucherState.value = UiState.Error(
                retry = { viewModel.activeVouchersUseCase.observe(viewModel.viewModelScope, this) },
            )
        }
    }
}
