/*
 * Koin definition function that resolves the StationRepository from the scope and wraps it in a
 * new FilterStationsUseCaseImpl; nothing is read from the parameters.
 */
package app.di7

import org.koin.core.parameter.ParametersHolder
import app.stations.filter.FilterStationsUseCaseImpl
import app.stations.repository.StationRepository
import org.koin.core.scope.Scope

object TokenSingleDefinition : Function2<Scope, ParametersHolder, FilterStationsUseCaseImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): FilterStationsUseCaseImpl {
        val repository = scope.get<StationRepository>()
        return FilterStationsUseCaseImpl(repository)
    }
}
