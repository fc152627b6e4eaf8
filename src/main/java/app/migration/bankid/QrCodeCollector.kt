package app.migration.bankid

import bankid.model.BankIdQrCode
import kotlinx.coroutines.flow.FlowCollector
import time.UiState

/**
 * Flow collector that handles QR code emissions from a flow.
 *
 * This collector receives emitted values from a flow and updates the viewModel's
 * QR code state with the emitted value.
 *
 * @param viewModel The viewModel that holds the QR code state to update
 */
class QrCodeCollector<T>(
    private val viewModel: MigrationViaBankIdViewModel
) : FlowCollector<T> {
    /**
     * Called each time a new item is emitted from the flow.
     * Updates the viewModel's QR code state with the emitted value.
     *
     * @param value The emitted QR code data
     */
    override suspend fun emit(value: T) {
        // Any emitted value that is not a BankIdQrCode fails this cast with a ClassCastException.
        val qrCode = value as BankIdQrCode

        // The first code finds no state yet and starts a new Content; later codes update it.
        val newState = viewModel.qrCodeState.value?.setContent(qrCode) ?: UiState.Content(qrCode)
        viewModel.qrCodeState.value = newState
    }
}
