/*
 * Koin definition that wraps the resolved SelneNexRepository in a new CarListUseCaseImpl,
 * registered as CarListUseCase.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.rental.usecase.CarListUseCaseImpl
import selnenex.SelneNexRepository

object FuelRepositoryDefinition : Function2<Scope, ParametersHolder, CarListUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CarListUseCaseImpl =
        CarListUseCaseImpl(scope.get<SelneNexRepository>())
}
