package activebooking

import app.usecase.FlowUseCase

class ContentBuilderLambda(
    private val detailsViewModel: ActiveBookingViewModel,
) : (FlowUseCase.Options.Builder) -> Unit {
    /**
     * Start clears rental state, each emission updates details, and errors set error state.
     */
    override fun invoke(builder: FlowUseCase.Options.Builder) {
        builder.onStart = ClearRentalStateAction(detailsViewModel)
        builder.onNext = UpdateRentalDetailsAction(detailsViewModel)
        builder.onError = ErrorStateAction(detailsViewModel)
    }
}
