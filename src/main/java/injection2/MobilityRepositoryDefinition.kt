/*
 * Koin definition that wraps the resolved SelneNexRepository in a new LocationsUseCaseImpl,
 * registered in FeatureModules as LocationsUseCase.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.rental.usecase.LocationsUseCaseImpl
import selnenex.SelneNexRepository

object MobilityRepositoryDefinition : Function2<Scope, ParametersHolder, LocationsUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): LocationsUseCaseImpl =
        LocationsUseCaseImpl(scope.get<SelneNexRepository>())
}
