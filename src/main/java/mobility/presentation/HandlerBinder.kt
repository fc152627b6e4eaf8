/*
 * Configures a use case builder for scheduled rental car details. It installs ResetErrorTextAction
 * on start, RentalErrorHandler on error and StateUpdateConsumer on success. All three share the
 * same view model.
 */
package mobility.presentation

import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails

class HandlerBinder(private val viewModel: MobilityViewModel) : (UseCase.UseCaseConfig.Builder<ScheduledRentalCarDetails?>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<ScheduledRentalCarDetails?>) {
        builder.onStart = ResetErrorTextAction(viewModel)
        builder.onError = RentalErrorHandler(viewModel)
        builder.onSuccess = StateUpdateConsumer(viewModel)
    }
}
