/*
 * Sets one use case's start, error and success callbacks to handlers sharing one view model: start
 * enters loading, error shows a resend failure and success shows the phone-verified message.
 */
package mobility.account.setup

import app.usecase.UseCase

internal class AccountSetupBuilderConfig(
    private val viewModel: MobilityAccountSetupViewModel
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        with(builder) {
            onStart = ResetStateAction(viewModel)
            onError = ResendErrorHandler(viewModel)
            onSuccess = VerifyPhoneSuccessHandler(viewModel)
        }
    }
}
