/*
 * Internal Koin definition that builds PurchaseViewModel from six dependencies resolved by type
 * from the scope. The parameters are ignored.
 */
package modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wash.PurchaseViewModel

internal object PurchaseViewModelFactory : (Scope, ParametersHolder) -> PurchaseViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		PurchaseViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
