package app.migration.bankid

import bankid.model.BankIdQrCode
import kotlinx.coroutines.flow.Flow

/**
 * Action that collects BankID QR codes from a flow.
 *
 * Each emitted QR code is handed to a [QrCodeCollector], which updates the
 * view model's QR code state.
 *
 * @param userFlow Flow of BankID QR codes to collect
 * @param viewModel The view model that will receive QR code updates
 */
class AnimateQrCodeAction(
    private val userFlow: Flow<BankIdQrCode>,
    private val viewModel: MigrationViaBankIdViewModel
) {
    /**
     * Collects QR codes from the user flow and updates the viewModel.
     * This is a suspending operation that runs until the flow completes.
     */
    suspend operator fun invoke() {
        // Suspends until userFlow completes or the calling coroutine is cancelled; each emission
        // replaces the view model's QR code content.
        userFlow.collect(QrCodeCollector(viewModel))
    }
}
