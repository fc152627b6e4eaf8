/*
 * Handles a successful BankID start. It first returns the UI to Idle. For the reviewer result it
 * hands off at once with default sign-up values; otherwise it records the pending mode, starts
 * status polling and collects the result's QR-code flow into the dialog state.
 */
package account.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import onboarding.signup.SignUpMode
import time.UiState
import onboarding.signup.SignUpDefaults

class LogInResultHandler(
    private val viewModel: AccountViewModel,
    private val authMode: AuthMode,
    private val withQrCode: Boolean
) : (SignUpMode) -> Unit {

    override fun invoke(result: SignUpMode) {
        viewModel.setUiState(UiState.Idle<Unit>(null))

        // The reviewer result needs no polling or QR codes, so handleUserState runs directly and
        // the method ends.
        if (result == SignUpMode.ReviewerMode) {
            viewModel.handleUserState(authMode, SignUpDefaults.DEFAULT)
            return
        }

        viewModel.pendingOperation = authMode
        viewModel.pollingController.startPolling(withQrCode)

        val qrFlow = result.qrCode

        // Replace any running QR code collection with one for the new handle.
        viewModel.pollingJob?.cancel(null)
        // Launching in viewModelScope also cancels this collection when the view model is cleared.
        viewModel.pollingJob = viewModel.viewModelScope.launch {
            qrFlow.collect(QrCodeCollector(viewModel))
        }
    }
}
