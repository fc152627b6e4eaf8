/*
 * Configures a use case builder by binding its start, error and success callbacks to handlers over
 * the same view model. On success, SignupClickHandler starts the signup use case.
 */
package mobility.account.setup

import app.usecase.UseCase

internal class SetupBuilderConfigurer(private val viewModel: MobilityAccountSetupViewModel):
    (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    override fun invoke(p1: UseCase.UseCaseConfig.Builder<Unit>) {
        with(p1) {
            onStart = ResetStateAction2(viewModel)
            onError = PatchFailureHandler(viewModel)
            onSuccess = SignupClickHandler(viewModel)
        }
    }

}
