/*
 * Koin definition that builds GetCurrentStationUseCaseImpl from the location provider, station
 * repository and remote config reader resolved from the scope; parameters are not used.
 */
package app.di7

import app.remoteconfig.RemoteConfigReader
import app.stations.repository.StationRepository
import location2.LocationProvider
import stations2.GetCurrentStationUseCaseImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object StationsRepositoryDefinition : Function2<Scope, ParametersHolder, GetCurrentStationUseCaseImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetCurrentStationUseCaseImpl {
        val locationProvider = scope.get<LocationProvider>()
        val repository = scope.get<StationRepository>()
        val configReader = scope.get<RemoteConfigReader>()

        // Arguments go in by position, in the same order they are resolved above.
        return GetCurrentStationUseCaseImpl(locationProvider, repository, configReader)
    }
}
