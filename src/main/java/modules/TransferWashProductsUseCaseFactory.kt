/*
 * Koin definition that constructs TransferWashProductsFromLegacyAppUseCaseImpl from two
 * dependencies, each resolved by inferred type from the scope. The parameters holder is ignored.
 */
package modules

import app.wash2.TransferWashProductsFromLegacyAppUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransferWashProductsUseCaseFactory : (Scope, ParametersHolder) -> TransferWashProductsFromLegacyAppUseCaseImpl {
	override fun invoke(scope: Scope, parameters: ParametersHolder): TransferWashProductsFromLegacyAppUseCaseImpl =
		TransferWashProductsFromLegacyAppUseCaseImpl(scope.get(), scope.get())
}
