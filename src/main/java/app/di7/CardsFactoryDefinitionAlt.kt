/*
 * Koin definition function that builds a StationByIdFlow over the StationRepository resolved from
 * the scope; the parameters holder is ignored.
 */
package app.di7

import app.stations.flow.StationByIdFlow
import app.stations.repository.StationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object CardsFactoryDefinitionAlt : Function2<Scope, ParametersHolder, StationByIdFlow> {
    override fun invoke(scope: Scope, params: ParametersHolder): StationByIdFlow {
        val repository = scope.get<StationRepository>()
        return StationByIdFlow(repository)
    }
}
