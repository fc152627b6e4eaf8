/*
 * Koin definition building CarListViewModel from the error mapper and a CarListUseCase, which
 * FeatureModules supplies through FuelRepositoryDefinition.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.network.errors.NetworkErrorMapper
import app.rental.usecase.CarListUseCase
import mobility.rent.singletons.CarListViewModel

object ParkingViewModelDefinition : Function2<Scope, ParametersHolder, CarListViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CarListViewModel =
        CarListViewModel(
            scope.get<CarListUseCase>(),
            scope.get<NetworkErrorMapper>(),
        )
}
