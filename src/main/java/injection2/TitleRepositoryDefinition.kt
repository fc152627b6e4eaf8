/*
 * Koin definition that wraps the resolved SelneNexRepository in a new AddOnsUseCaseImpl,
 * registered as AddOnsUseCase.
 */
package injection2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.rental.usecase.AddOnsUseCaseImpl
import selnenex.SelneNexRepository

object TitleRepositoryDefinition : Function2<Scope, ParametersHolder, AddOnsUseCaseImpl> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AddOnsUseCaseImpl =
        AddOnsUseCaseImpl(scope.get<SelneNexRepository>())
}
