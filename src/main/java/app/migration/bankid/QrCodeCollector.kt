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

        // qrCodeState must already hold a state before the first emission; the cast fails while it
        // is still null.
        val newState = (viewModel.qrCodeState.value as UiState<BankIdQrCode>).setContent(qrCode)
        viewModel.qrCodeState.value = newState
    }
}
