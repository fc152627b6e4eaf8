package mobility.account.setup

import app.usecase.FlowUseCase

/**
 * Errors retry the customer fetch, and each user emission goes to LoginResetHandler.
 */
internal class MobilityBuilderConfig(
    private val viewModel: MobilityViewModel
) : (FlowUseCase.Options.Builder) -> Unit {

    override fun invoke(builder: FlowUseCase.Options.Builder) {
        with(builder) {
            onError = CustomerFetchRetryAction
            onNext = LoginResetHandler(viewModel)
        }
    }
}
