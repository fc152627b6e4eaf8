package mobility.presentation

import app.usecase.UseCase

class HandlerBinder(private val viewModel: MobilityViewModel) : (UseCase.UseCaseConfig.Builder) -> Unit {
    /**
     * Each call binds fresh handlers to viewModel, replacing any earlier callbacks.
     */
    override fun invoke(builder: UseCase.UseCaseConfig.Builder) {
        builder.onStart = ResetErrorTextAction(viewModel)
        builder.onError = RentalErrorHandler(viewModel)
        builder.onSuccess = StateUpdateConsumer(viewModel)
    }
}
