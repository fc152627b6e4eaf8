package account.presentation

import app.errors.map
import timber.log.Timber
import time.UiState

private class BankIdInitErrorHandler2(
    private val viewModel: AccountViewModel,
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to init BankID process!")
        // Maps the error to a user-facing message, then returns the screen to Idle.
        viewModel.showMessage(message = error.map(viewModel.errorMapper))
        viewModel.setUiState(uiState = UiState.Idle(null))
    }
}
