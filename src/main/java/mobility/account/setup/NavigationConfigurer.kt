package mobility.account.setup

import app.usecase.UseCase

/**
 * Routes the use case's start, error and success hooks to this view model.
 */
internal class NavigationConfigurer(
    private val viewModel: MobilityAccountSetupViewModel
) : (UseCase.UseCaseConfig.Builder) -> Unit {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder) {
        builder.onStart = ClearMessageAction(viewModel)
        builder.onError = SignupFailureHandler(viewModel)
        builder.onSuccess = SignupSuccessHandler(viewModel)
    }
}
