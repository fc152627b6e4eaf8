/*
 * Returns the PaymentErrorMapper object itself, so each resolution yields the one shared instance
 * even though it is bound as a factory.
 */
package app.di.features

import payment.errors.PaymentErrorMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CartFactory : Function2<Scope, ParametersHolder, PaymentErrorMapper> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):PaymentErrorMapper {
		return PaymentErrorMapper
	}
}
