/*
 * Configures the add-ons use case by wiring its start, success and error callbacks to handlers
 * bound to one view model. Only the error handler also keeps the car, which it needs to build its
 * retry.
 */
package mobility.rent.singletons

import app.usecase.UseCase
import se.q8.mobileapp.features.mobility.core.domain.model.RentalAddOn
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar

internal class AddOnsStateBuilder(
    private val viewModel: RentalAddOnsListViewModel,
    private val car: RentalCar,
) : (UseCase.UseCaseConfig.Builder<List<RentalAddOn>>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<List<RentalAddOn>>) {
        builder.onStart = ClearAddOnsLambda(viewModel)
        builder.onSuccess = AddOnsLoadedLambda(viewModel)
        builder.onError = AddOnsErrorHandler(viewModel, car)
    }
}
