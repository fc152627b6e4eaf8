package injection2

import app.network.errors.NetworkErrorMapper
import app.rental.usecase.LocationUseCase
import app.rental.usecase.LocationsUseCase
import mobility.rent.singletons.RentalLocationViewModel
import navigation2.ResourceProvider
import se.q8.mobileapp.R

/**
 * Builds RentalLocationViewModel, which needs both the plural and the singular location use cases.
 */
object LocationViewModelDefinition : Function2<wi.e_2, ti.a_2, RentalLocationViewModel> {
    override fun invoke(
        scope: wi.e_2,
        parameters: ti.a_2,
    ): RentalLocationViewModel {
        // Read from string resources each time this runs, so the view model receives the text for
        // the locale current at creation.
        val defaultLocationPartialMatch =
            ni.a_2
                .c(scope)
                .getString(R.string.mobility_default_location_partial_match)
        return RentalLocationViewModel(
            networkErrorMapper = scope.a(null, NetworkErrorMapper::class, null),
            locationsUseCase = scope.a(null, LocationsUseCase::class, null),
            locationUseCase = scope.a(null, LocationUseCase::class, null),
            resources = scope.a(null, ResourceProvider::class, null),
            defaultLocationPartialMatch = defaultLocationPartialMatch,
        )
    }
}
