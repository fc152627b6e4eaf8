/*
 * Koin definition that wraps the resolved SelneNexRepository in a new LocationUseCaseImpl,
 * registered as LocationUseCase.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.rental.usecase.LocationUseCaseImpl
import selnenex.SelneNexRepository

object WashRepositoryDefinition : Function2<Scope, ParametersHolder, LocationUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): LocationUseCaseImpl =
        LocationUseCaseImpl(scope.get<SelneNexRepository>())
}
