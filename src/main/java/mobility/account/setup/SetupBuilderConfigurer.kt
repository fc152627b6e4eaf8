package mobility.account.setup

import app.usecase.UseCase

internal class SetupBuilderConfigurer(private val viewModel: MobilityAccountSetupViewModel):
    (UseCase.UseCaseConfig.Builder) -> Unit {

    override fun invoke(p1: UseCase.UseCaseConfig.Builder) {
        with(p1) {
            onStart = SetupStartHandler(viewModel)
            onError = SetupErrorHandler(viewModel)
            // On success the signup use case starts, chaining it after this one.
            onSuccess = SignupClickHandler(viewModel)
        }
    }

}
