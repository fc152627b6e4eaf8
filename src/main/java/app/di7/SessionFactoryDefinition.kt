package app.di7

import app.stations.repository.StationRepository
import stations.ClosestStationUseCaseImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a ClosestStationUseCaseImpl over StationRepository; one new instance for every
 * invocation.
 */
object SessionFactoryDefinition : Function2<Scope, ParametersHolder, ClosestStationUseCaseImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): ClosestStationUseCaseImpl {
        val repository = scope.get<StationRepository>()
        return ClosestStationUseCaseImpl(repository)
    }
}
