/*
 * Runs when the QR code request succeeds. It resets the screen to idle, stores the pending sign-up
 * and starts polling. It then collects the returned QR code flow in the view model's scope.
 */
package app.migration.bankid

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import onboarding.signup.SignUpMode
import time.UiState

class MigrationBankIdLaunchHandler(
    private val viewModel: MigrationViaBankIdViewModel,
    private val args: PendingBankIdSignUp,
    private val isRetry: Boolean,
) : (SignUpMode) -> Unit {

    override fun invoke(handle: SignUpMode) {
        viewModel.setScreenState(UiState.Idle<Unit>())
        // The data loss warning sheet sets this back to null when the user rejects the migration.
        viewModel.pendingOperation = args
        viewModel.pollingManager.startPolling(isRetry)
        val config = handle.qrCode
        viewModel.pollingJob?.cancel()

        // Replaces any previous job that followed the QR code status
        viewModel.pollingJob = viewModel.viewModelScope.launch {
            config.collect(QrCodeCollector(viewModel))
        }
    }
}
