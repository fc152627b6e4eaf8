/*
 * Handles a failed BankID start by leaving Loading for Idle, logging the error with the mode, and
 * showing a message only when one is mapped.
 */
package account.presentation

import timber.log.Timber
import time.UiState

class BankIdInitErrorHandler(
    private val viewModel: AccountViewModel,
    private val authMode: AuthMode
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.setUiState(UiState.Idle<Unit>(null))
        Timber.e(error, "Failed to init bank id (QR mode) for %s.", authMode)
        // BankIdErrorMapper2 supplies the generic BankID text for status 1009; when toErrorMessage
        // returns null, nothing is shown.
        viewModel.errorMapper.toErrorMessage(error, null, BankIdErrorMapper2)?.let(viewModel::showMessage)
    }
}
