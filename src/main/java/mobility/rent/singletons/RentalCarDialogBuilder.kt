/*
 * Configures the scheduled-rental-time use case for the location view model by binding its start,
 * success and error callbacks to that view model. The error callback also keeps the location so
 * its retry action targets it.
 */
package mobility.rent.singletons

import app.rental.ScheduledRentalTimeSpec
import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation

internal class RentalCarDialogBuilder(
    private val viewModel: RentalLocationViewModel,
    private val location: RentalLocation,
) : (UseCase.UseCaseConfig.Builder<ScheduledRentalTimeSpec>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<ScheduledRentalTimeSpec>) {
        builder.onStart = ClearResultLambda(viewModel)
        builder.onSuccess = OnDateRangeSelected(viewModel)
        builder.onError = RentalCarErrorHandler(viewModel, location)
    }
}
