/*
 * Koin definition that builds PaymentMethodsViewModel from five dependencies, each resolved by
 * type from the scope. The parameters are ignored.
 */
package modules

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import wash.PaymentMethodsViewModel

object PaymentMethodsViewModelFactory : (Scope, ParametersHolder) -> PaymentMethodsViewModel {
	override fun invoke(scope: Scope, parameters: ParametersHolder) =
		PaymentMethodsViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
