/*
 * Koin definition that constructs WashPurchaseUseCaseImpl with one dependency resolved from the
 * scope. The parameters are unused.
 */
package modules

import app.wash2.WashPurchaseUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WashPurchaseUseCaseFactory : (Scope, ParametersHolder) -> WashPurchaseUseCaseImpl {
	override fun invoke(scope: Scope, parameters: ParametersHolder): WashPurchaseUseCaseImpl =
		WashPurchaseUseCaseImpl(scope.get())
}
