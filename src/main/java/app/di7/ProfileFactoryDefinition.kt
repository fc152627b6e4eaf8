/*
 * Koin definition function that resolves the StationRepository from the scope and wraps it in a
 * new AddRecentStationImpl; the parameters holder is ignored.
 */
package app.di7

import app.station.AddRecentStationImpl
import app.stations.repository.StationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ProfileFactoryDefinition : Function2<Scope, ParametersHolder, AddRecentStationImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): AddRecentStationImpl {
        val repository = scope.get<StationRepository>()
        return AddRecentStationImpl(repository)
    }
}
