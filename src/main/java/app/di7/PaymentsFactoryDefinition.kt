/*
 * Koin definition function that builds a StationsListFlow over the StationRepository resolved from
 * the scope; nothing is read from the parameters holder.
 */
package app.di7

import app.stations.flow.StationsListFlow
import app.stations.repository.StationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object PaymentsFactoryDefinition : Function2<Scope, ParametersHolder, StationsListFlow> {
    override fun invoke(scope: Scope, params: ParametersHolder): StationsListFlow {
        val repository = scope.get<StationRepository>()
        return StationsListFlow(repository)
    }
}
