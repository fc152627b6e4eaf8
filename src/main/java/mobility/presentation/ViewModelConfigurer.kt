package mobility.presentation

import app.usecase.FlowUseCase

/**
 * onSuccess is assigned, while onError is registered by a call.
 */
class ViewModelConfigurer(private val viewModel: UpcomingBookingsViewModel) : Function1<FlowUseCase.Callbacks.Builder, Unit> {
    override fun invoke(builder: FlowUseCase.Callbacks.Builder) {
        builder.onSuccess = CurrentStateSetter(viewModel)
        builder.onError(UpcomingBookingsErrorHandler)
    }
}
