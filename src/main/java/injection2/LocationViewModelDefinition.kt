/*
 * Koin definition that builds RentalLocationViewModel from four resolved dependencies plus one
 * string resource read through the Android context.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext
import app.network.errors.NetworkErrorMapper
import app.rental.usecase.LocationUseCase
import app.rental.usecase.LocationsUseCase
import mobility.rent.singletons.RentalLocationViewModel
import navigation2.ResourceProvider
import se.q8.mobileapp.R

object LocationViewModelDefinition : Function2<Scope, ParametersHolder, RentalLocationViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): RentalLocationViewModel {
        // Read each time a view model is built, against the current resource configuration;
        // androidContext throws if Koin was started without an Android context.
        val defaultLocationPartialMatch =
            scope.androidContext()
                .getString(R.string.mobility_default_location_partial_match)
        // Order must match the constructor: the two location use cases are distinct types, so
        // swapping them would not compile.
        return RentalLocationViewModel(
            scope.get<NetworkErrorMapper>(),
            scope.get<LocationsUseCase>(),
            scope.get<LocationUseCase>(),
            scope.get<ResourceProvider>(),
            defaultLocationPartialMatch,
        )
    }
}
