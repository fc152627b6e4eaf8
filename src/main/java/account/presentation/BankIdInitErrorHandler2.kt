/*
 * Handles a failure to start BankID: logs the error, shows a message only when the error mapper
 * returns one, then resets the UI to idle.
 */
package account.presentation

import timber.log.Timber
import time.UiState

internal class BankIdInitErrorHandler2(
    private val viewModel: AccountViewModel,
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to init BankID process!")
        viewModel.errorMapper.toErrorMessage(error, null)?.let(viewModel::showMessage)
        viewModel.setUiState(UiState.Idle(null))
    }
}
