/*
 * Internal Koin definition that produces PurchaseWashProductWithFleetCardUseCaseImpl from three
 * dependencies, each resolved by inferred type from the scope. The parameters holder is ignored.
 */
package modules

import app.wash2.PurchaseWashProductWithFleetCardUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WashRepositoryFactory : (Scope, ParametersHolder) -> PurchaseWashProductWithFleetCardUseCaseImpl {
	override fun invoke(scope: Scope, parameters: ParametersHolder): PurchaseWashProductWithFleetCardUseCaseImpl =
		PurchaseWashProductWithFleetCardUseCaseImpl(scope.get(), scope.get(), scope.get())
}
