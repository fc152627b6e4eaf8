package account.presentation

import bankid.model.BankIdQrCode
import time.UiState
import kotlinx.coroutines.flow.FlowCollector

// Puts each emitted QR code into the current dialog state.
class QrCodeCollector(
    private val viewModel: AccountViewModel
) : FlowCollector<BankIdQrCode> {

    override suspend fun emit(value: BankIdQrCode) {
        // dialogState must hold a non-null UiState here, or the cast throws.
        val data = viewModel.dialogState.value as UiState<BankIdQrCode>
        viewModel.dialogState.value = data.setContent(value)
    }
}
