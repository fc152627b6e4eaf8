/*
 * Koin definition that builds RentalAddOnsListViewModel from add-on, summary, navigation, location
 * and error-mapping dependencies.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.errors.NetworkErrorMapper
import app.rental.usecase.AddOnsUseCase
import app.rental.usecase.RentalSummaryBuilder
import app.usecase.NavigationUseCase
import mobility.rent.singletons.RentalAddOnsListViewModel
import navigation5.LocationUseCase

object ReceiptsViewModelDefinition : Function2<Scope, ParametersHolder, RentalAddOnsListViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RentalAddOnsListViewModel =
        RentalAddOnsListViewModel(
            scope.get<AddOnsUseCase>(),
            scope.get<RentalSummaryBuilder>(),
            scope.get<NavigationUseCase>(),
            scope.get<LocationUseCase>(),
            scope.get<NetworkErrorMapper>(),
        )
}
