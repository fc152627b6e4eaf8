/*
 * Koin definition function that resolves the StationRepository from the scope and returns a new
 * RecentStationsUseCase over it; the parameters holder is unused.
 */
package app.di7

import app.station.RecentStationsUseCase
import app.stations.repository.StationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object OrdersFactoryDefinition : Function2<Scope, ParametersHolder, RecentStationsUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): RecentStationsUseCase {
        val repository = scope.get<StationRepository>()
        return RecentStationsUseCase(repository)
    }
}
