/*
 * Koin definition that constructs PurchasedWashProductsUseCaseImpl with one dependency resolved by
 * inferred type from the scope. The parameters are unused.
 */
package modules

import app.wash2.PurchasedWashProductsUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PurchasedWashProductsUseCaseFactory : (Scope, ParametersHolder) -> PurchasedWashProductsUseCaseImpl {
	override fun invoke(scope: Scope, parameters: ParametersHolder): PurchasedWashProductsUseCaseImpl =
		PurchasedWashProductsUseCaseImpl(scope.get())
}
