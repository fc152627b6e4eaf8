package settings.presentation

import app.usecase.FlowUseCase

/**
 * Each emitted user goes to the view model; failures are only logged.
 */
class StateBuilderConfigurer(
    private val viewModel: AccountViewModel,
) : (FlowUseCase.Options.Builder) -> kotlin.Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder) {
        builder.onNext(CurrentUserUpdater(viewModel))
        builder.onError(UserObserveErrorLogger)
    }
}
