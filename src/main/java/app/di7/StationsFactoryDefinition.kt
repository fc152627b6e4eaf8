/*
 * Koin definition function that resolves the StationRepository from the scope and returns a new
 * FetchStationsAction over it; the parameters holder is ignored.
 */
package app.di7

import app.stations.filter.FetchStationsAction
import app.stations.repository.StationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object StationsFactoryDefinition : Function2<Scope, ParametersHolder, FetchStationsAction> {
    override fun invoke(scope: Scope, params: ParametersHolder): FetchStationsAction {
        val repository = scope.get<StationRepository>()
        return FetchStationsAction(repository)
    }
}
