/*
 * Sets up a flow use case that emits nullable ActiveRentalDetails. Its onStart, onNext and onError
 * each get a handler holding the same ActiveBookingViewModel, so a null emission also goes to
 * onNext.
 */
package activebooking

import app.usecase.FlowUseCase
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails

class ContentBuilderLambda(
    private val detailsViewModel: ActiveBookingViewModel,
) : (FlowUseCase.Options.Builder<ActiveRentalDetails?>) -> Unit {
    override fun invoke(builder: FlowUseCase.Options.Builder<ActiveRentalDetails?>) {
        builder.onStart = ClearRentalStateAction(detailsViewModel)
        builder.onNext = UpdateRentalDetailsAction(detailsViewModel)
        builder.onError = ErrorStateAction(detailsViewModel)
    }
}
