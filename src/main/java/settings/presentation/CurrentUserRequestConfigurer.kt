package settings.presentation

import app.usecase.FlowUseCase

/**
 * Emitted users refresh the view model and its legal links; errors are only logged.
 */
class CurrentUserRequestConfigurer(
    private val viewModel: PhoneNumberUpdateViewModel,
) : (FlowUseCase.Options.Builder) -> kotlin.Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder) {
        builder.onNext(UserStateUpdater(viewModel))
        builder.onError(UserObserveErrorHandler)
    }
}
