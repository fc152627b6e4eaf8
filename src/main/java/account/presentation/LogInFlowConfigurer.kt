/*
 * Wires the callbacks of the BankID init use case: Loading on start, LogInResultHandler on success
 * and BankIdInitErrorHandler on failure. Both outcome handlers set the state back to Idle, so
 * Loading lasts only while the call runs. SignUpMode here is the onboarding result type, not
 * AuthMode.SignUpMode.
 */
package account.presentation
import onboarding.signup.SignUpMode

import app.usecase.UseCase

class LogInFlowConfigurer(
    private val viewModel: AccountViewModel,
    private val authMode: AuthMode,
    private val withQrCode: Boolean
) : (UseCase.UseCaseConfig.Builder<SignUpMode>) -> Unit {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<SignUpMode>) {
        builder.onStart = ResetStateAction(viewModel)
        builder.onSuccess = LogInResultHandler(viewModel, authMode, withQrCode)
        builder.onError = BankIdInitErrorHandler(viewModel, authMode)
    }
}
