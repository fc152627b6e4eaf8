package account.presentation

import app.usecase.FlowUseCase

class UserObserverConfigurer(
    private val viewModel: MobilityLifecycleViewModel
) : (FlowUseCase.Options.Builder) -> Unit {

    /**
     * Each emitted user goes to CurrentUserUpdater; errors are only logged, never surfaced.
     */
    override fun invoke(builder: FlowUseCase.Options.Builder) {
        builder.onNext = CurrentUserUpdater(viewModel)
        builder.setOnError(UserObserveErrorHandler)
    }
}
