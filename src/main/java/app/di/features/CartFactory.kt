package app.di.features

import payment.errors.PaymentErrorMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * No dependencies; the factory binding yields a new PaymentErrorMapper per injection.
 */
internal object CartFactory : Function2<Scope, ParametersHolder, PaymentErrorMapper> {
	override fun invoke(p1: Scope, p2: ParametersHolder):PaymentErrorMapper {
		return PaymentErrorMapper
	}
}
