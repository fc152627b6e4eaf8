package app.migration.bankid

import timber.log.Timber
import androidx.lifecycle.viewModelScope

/**
 * Invoked when BankID polling has started.
 * Navigates to the QR code screen unless the polling is a retry.
 */
class BankIdPollingStartedCallback(
    private val viewModel: MigrationViaBankIdViewModel
) : (Boolean) -> Unit {
    /**
     * @param isRetry when true, navigation is skipped.
     */
    override fun invoke(isRetry: Boolean) {
        // A retry sends no route, so the QR code route is not sent again.
        if (isRetry) {
            Timber.i("BankID polling started - navigation ignored due to isRetry flag.")
        } else {
            Timber.i("BankID polling started - navigating to QR code screen.")
            // Only the first, non-retry start sends the QR code route, in viewModelScope.
            viewModel.messageSender.invokeInScope(
                viewModel.viewModelScope,
                MigrationRoute.ExternalBankIdQrCodeRoute
            )
        }
    }
}
