package app.migration.bankid

import timber.log.Timber
import time.UiState

/**
 * Handles BankID QR initiation failures during the authentication process.
 *
 * Resets the app's UI state and maps the incoming error to a user-friendly
 * message, which is then displayed via the view model.
 *
 * @param viewModel The ViewModel to reset state and show error messages.
 * @param args The original [PendingBankIdSignUp] values, included in the log message.
 */
class BankIdQrInitErrorHandler(
    private val viewModel: MigrationViaBankIdViewModel,
    private val args: PendingBankIdSignUp,
) : (Throwable) -> Unit {

    /**
     * Idle is set before the error is mapped, so the Loading state from MigrationResetStateAction
     * ends even if mapping throws.
     */
    override fun invoke(error: Throwable) {
        viewModel.setScreenState(UiState.Idle<Unit>())
        Timber.e(error, "Failed to init bank id with QR for %s.", args)

        // BankIdErrorMapper gives the text only for body code 1009. For anything else it returns
        // null, and the error gets the default mapping.
        viewModel.errorTracker.toErrorMessage(error, null, BankIdErrorMapper)?.let(viewModel::showMessage)
    }
}
