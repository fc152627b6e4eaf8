/*
 * Koin definition that constructs GetWashProductOffersUseCaseImpl from two dependencies resolved
 * by type from the scope. The parameters are unused.
 */
package modules

import app.wash2.GetWashProductOffersUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetWashProductOffersUseCaseFactory : (Scope, ParametersHolder) -> GetWashProductOffersUseCaseImpl {
	override fun invoke(scope: Scope, parameters: ParametersHolder): GetWashProductOffersUseCaseImpl =
		GetWashProductOffersUseCaseImpl(scope.get(), scope.get())
}
