/*
 * Fills a Unit use case config for sign-up. Start shows Loading, and success goes to
 * SignUpRetryHandler. Error goes to SignUpFailureHandler, which gets the collect result and
 * destination it needs to fall back to login.
 */
package account.presentation

import app.usecase.UseCase
import nav.destination.Destination
import onboarding.signup.BankIdCollectResult

class SignUpConfigurer(
    private val viewModel: AccountViewModel,
    private val signUpArgs: BankIdCollectResult,
    private val dispatcher: Destination
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onSuccess = SignUpRetryHandler(viewModel)
        builder.onStart = ShowLoadingStateAction(viewModel)
        builder.onError = SignUpFailureHandler(viewModel, signUpArgs, dispatcher)
    }
}
