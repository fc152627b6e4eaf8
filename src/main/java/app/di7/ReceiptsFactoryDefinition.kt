/*
 * Koin definition function that builds a FavoriteStationsUseCase over the StationRepository
 * resolved from the scope; the parameters holder is not read.
 */
package app.di7

import app.station.FavoriteStationsUseCase
import app.stations.repository.StationRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ReceiptsFactoryDefinition : Function2<Scope, ParametersHolder, FavoriteStationsUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): FavoriteStationsUseCase {
        val repository = scope.get<StationRepository>()
        return FavoriteStationsUseCase(repository)
    }
}
