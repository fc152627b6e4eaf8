/*
 * Koin definition that produces PurchaseWashProductWithBankCardUseCaseImpl from two dependencies
 * resolved by inferred type from the scope. The parameters are unused.
 */
package modules

import app.wash2.PurchaseWashProductWithBankCardUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WashViewModelFactory : (Scope, ParametersHolder) -> PurchaseWashProductWithBankCardUseCaseImpl {
	override fun invoke(scope: Scope, parameters: ParametersHolder): PurchaseWashProductWithBankCardUseCaseImpl =
		PurchaseWashProductWithBankCardUseCaseImpl(scope.get(), scope.get())
}
