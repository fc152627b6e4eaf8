package account.presentation

import bankid.model.BankIdQrCode
import time.UiState
import kotlinx.coroutines.flow.FlowCollector

// Puts each emitted QR code into the current dialog state.
class QrCodeCollector(
    private val viewModel: AccountViewModel
) : FlowCollector<BankIdQrCode> {

    override suspend fun emit(value: BankIdQrCode) {
        // The first code finds no state yet and starts a new Content; later codes update it.
        val data = viewModel.dialogState.value
        viewModel.dialogState.value = data?.setContent(value) ?: UiState.Content(value)
    }
}
