/*
 * Starts BankID in QR-code mode for the given auth mode by running initBankId in the view model's
 * scope with callbacks built by LogInFlowConfigurer.
 */
package account.presentation

import androidx.lifecycle.viewModelScope

class LogInStarter(
    private val viewModel: AccountViewModel,
    private val authMode: AuthMode
) : () -> Unit {

    override fun invoke() {
        viewModel.initBankId.execute(
            viewModel.viewModelScope,
            LogInFlowConfigurer(
                viewModel = viewModel,
                authMode = authMode,
                withQrCode = true,
            )
        )
    }
}
