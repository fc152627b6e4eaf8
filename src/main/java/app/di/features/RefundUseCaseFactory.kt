/*
 * Builds a DeletePaymentMethodUseCaseImpl over the singleton PaymentMethodsRepository; the module
 * registers it as a factory, so PaymentMethodsViewModel gets a new use case each time it is built.
 */
package app.di.features

import payments.PaymentMethodsRepository
import payments.usecase.DeletePaymentMethodUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RefundUseCaseFactory : Function2<Scope, ParametersHolder, DeletePaymentMethodUseCaseImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):DeletePaymentMethodUseCaseImpl {
		val p = scope.get<PaymentMethodsRepository>(qualifier=null, clazz=PaymentMethodsRepository::class, parameters=null)
		return DeletePaymentMethodUseCaseImpl(p)
	}
}
