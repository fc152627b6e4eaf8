/*
 * Koin definition that constructs CancelWashSubscriptionUseCaseImpl with its one dependency,
 * resolved by inferred type from the scope. The parameters are unused.
 */
package modules

import app.wash2.CancelWashSubscriptionUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CancelWashSubscriptionUseCaseFactory : (Scope, ParametersHolder) -> CancelWashSubscriptionUseCaseImpl {
	override fun invoke(scope: Scope, parameters: ParametersHolder): CancelWashSubscriptionUseCaseImpl =
		CancelWashSubscriptionUseCaseImpl(scope.get())
}
