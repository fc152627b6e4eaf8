package injection2

import app.network.errors.NetworkErrorMapper
import app.rental.usecase.AddOnsUseCase
import app.rental.usecase.RentalSummaryBuilder
import app.usecase.NavigationUseCase
import mobility.rent.singletons.RentalAddOnsListViewModel
import navigation5.LocationUseCase

/**
 * Despite the object's name, this builds RentalAddOnsListViewModel, and FeatureModules registers
 * it for that class.
 */
object ReceiptsViewModelDefinition : Function2<wi.e_2, ti.a_2, RentalAddOnsListViewModel> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): RentalAddOnsListViewModel =
        RentalAddOnsListViewModel(
            addOnsUseCase = scope.a(null, AddOnsUseCase::class, null),
            rentalSummary = scope.a(null, RentalSummaryBuilder::class, null),
            navigation = scope.a(null, NavigationUseCase::class, null),
            locationUseCase = scope.a(null, LocationUseCase::class, null),
            networkErrorMapper = scope.a(null, NetworkErrorMapper::class, null),
        )
}
