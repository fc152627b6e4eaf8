/*
 * Koin definition that builds WashProductsViewModel from five dependencies resolved by type from
 * the scope. The parameters are ignored.
 */
package modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wash.WashProductsViewModel

object WashProductsViewModelFactory : (Scope, ParametersHolder) -> WashProductsViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		WashProductsViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
