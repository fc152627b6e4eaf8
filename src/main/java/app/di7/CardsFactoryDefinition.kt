/*
 * Koin definition function that resolves the StationRepository from the given scope and wraps it
 * in a new LastSearchQueryUseCase; the parameters holder is never read.
 */
package app.di7

import app.station.LastSearchQueryUseCase
import app.stations.repository.StationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object CardsFactoryDefinition : Function2<Scope, ParametersHolder, LastSearchQueryUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): LastSearchQueryUseCase {
        val repository = scope.get<StationRepository>()
        return LastSearchQueryUseCase(repository)
    }
}
