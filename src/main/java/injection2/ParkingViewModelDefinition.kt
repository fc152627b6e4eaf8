package injection2

import app.network.errors.NetworkErrorMapper
import app.rental.usecase.CarListUseCase
import mobility.rent.singletons.CarListViewModel

/**
 * Builds CarListViewModel, which is registered for that class.
 */
object ParkingViewModelDefinition : Function2<wi.e_2, ti.a_2, CarListViewModel> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): CarListViewModel =
        CarListViewModel(
            carListUseCase = scope.a(null, CarListUseCase::class, null),
            networkErrorMapper = scope.a(null, NetworkErrorMapper::class, null),
        )
}
