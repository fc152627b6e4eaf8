/*
 * Koin definition that constructs UpdateSubscriptionPaymentMethodImpl with its one dependency
 * resolved by inferred type from the scope. The parameters are unused.
 */
package modules

import app.wash2.UpdateSubscriptionPaymentMethodImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UpdateSubscriptionPaymentMethodFactory : (Scope, ParametersHolder) -> UpdateSubscriptionPaymentMethodImpl {
	override fun invoke(scope: Scope, parameters: ParametersHolder): UpdateSubscriptionPaymentMethodImpl =
		UpdateSubscriptionPaymentMethodImpl(scope.get())
}
