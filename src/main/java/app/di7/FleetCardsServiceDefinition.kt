/*
 * Koin definition that resolves five collaborators from the scope and builds a
 * ClosestStationHomeScreenFeature from them. Each get throws if its type has no definition
 * reachable from the scope, so all five must be registered first.
 */
package app.di7

import navigation2.ResourceProvider
import org.koin.core.parameter.ParametersHolder
import providers.CoroutineScopeHolder
import app.station.StationUseCase
import app.stations.home.ClosestStationHomeScreenFeature
import location2.LocationProvider
import stations.ClosestStationUseCase
import org.koin.core.scope.Scope

object FleetCardsServiceDefinition : Function2<Scope, ParametersHolder, ClosestStationHomeScreenFeature> {
    override fun invoke(scope: Scope, params: ParametersHolder): ClosestStationHomeScreenFeature {
        val coroutineScopeHolder = scope.get<CoroutineScopeHolder>()
        val locationProvider = scope.get<LocationProvider>()
        val closestStationUseCase = scope.get<ClosestStationUseCase>()
        val resourceProvider = scope.get<ResourceProvider>()
        val stationUseCase = scope.get<StationUseCase>()
        // Constructor order differs from the resolution order above: stationUseCase goes fourth
        // and resourceProvider last, so a change to the constructor must be matched here by
        // position.
        return ClosestStationHomeScreenFeature(coroutineScopeHolder, locationProvider, closestStationUseCase, stationUseCase, resourceProvider)
    }
}
