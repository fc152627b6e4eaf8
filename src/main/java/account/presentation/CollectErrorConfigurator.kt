package account.presentation

import app.usecase.FlowUseCase

/**
 * Each emitted user updates the view model. Errors are only logged.
 */
private class CollectErrorConfigurator(
    private val viewModel: AccountViewModel,
) : Function1<FlowUseCase.Options.Builder, Unit> {

    override fun invoke(builder: FlowUseCase.Options.Builder) {
        builder.onNext = CurrentUserUpdater2(viewModel)
        builder.onError = ObserveUserErrorLogger
    }
}
