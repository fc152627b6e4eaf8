/*
 * Koin definition function that builds an UpdateSearchQueryUseCase over the StationRepository
 * resolved from the scope; the parameters holder is never read.
 */
package app.di7

import app.station.UpdateSearchQueryUseCase
import app.stations.repository.StationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object TransactionsFactoryDefinition : Function2<Scope, ParametersHolder, UpdateSearchQueryUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): UpdateSearchQueryUseCase {
        val repository = scope.get<StationRepository>()
        return UpdateSearchQueryUseCase(repository)
    }
}
