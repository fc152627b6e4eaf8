package account.presentation

import app.usecase.UseCase

class LogInFlowConfigurer(
    private val viewModel: AccountViewModel,
    private val authMode: AuthMode,
    private val withQrCode: Boolean
) : (UseCase.Config.Builder) -> Unit {

    /**
     * Start shows loading; success and error both set Idle before any further work.
     */
    override fun invoke(builder: UseCase.Config.Builder) {
        builder.onStart = ResetStateAction(viewModel)
        builder.onSuccess = LogInResultHandler(viewModel, authMode, withQrCode)
        builder.onError = BankIdInitErrorHandler(viewModel, authMode)
    }
}
