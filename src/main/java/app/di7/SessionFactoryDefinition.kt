/*
 * Koin definition function for the find-closest-station use case; it reads nothing from the
 * parameters holder and depends only on the repository registered in the scope.
 */
package app.di7

import app.stations.repository.StationRepository
import stations.FindClosestStationUseCaseImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a FindClosestStationUseCaseImpl over StationRepository; one new instance for every
 * invocation.
 */
object SessionFactoryDefinition : Function2<Scope, ParametersHolder, FindClosestStationUseCaseImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): FindClosestStationUseCaseImpl {
        // Throws if no StationRepository is registered in the scope, before any instance is built.
        val repository = scope.get<StationRepository>()
        return FindClosestStationUseCaseImpl(repository)
    }
}
