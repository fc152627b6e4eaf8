/*
 * Koin definition function that resolves the StationRepository from the scope and returns a new
 * GetFiltersUseCaseImpl over it; parameters are unused.
 */
package app.di7

import org.koin.core.parameter.ParametersHolder
import app.stations.filter.GetFiltersUseCaseImpl
import app.stations.repository.StationRepository
import org.koin.core.scope.Scope

object RefundFactoryDefinition : Function2<Scope, ParametersHolder, GetFiltersUseCaseImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetFiltersUseCaseImpl {
        val repository = scope.get<StationRepository>()
        return GetFiltersUseCaseImpl(repository)
    }
}
