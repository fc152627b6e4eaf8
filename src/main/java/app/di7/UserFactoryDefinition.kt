/*
 * Koin definition function that resolves the StationRepository from the scope and returns a new
 * FilterStationsInPlaceUseCaseImpl over it; parameters are ignored.
 */
package app.di7

import app.stations.filter.FilterStationsInPlaceUseCaseImpl
import app.stations.repository.StationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object UserFactoryDefinition : Function2<Scope, ParametersHolder, FilterStationsInPlaceUseCaseImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): FilterStationsInPlaceUseCaseImpl {
        val repository = scope.get<StationRepository>()
        return FilterStationsInPlaceUseCaseImpl(repository)
    }
}
