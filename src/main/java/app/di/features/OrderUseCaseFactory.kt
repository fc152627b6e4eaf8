/*
 * Builds a GetPaymentMethodUseCaseImpl around the singleton PaymentMethodsRepository; the module
 * binds it to GetPaymentMethodUseCase as a factory, so each injection gets a new use case.
 */
package app.di.features

import payments.PaymentMethodsRepository
import payments.usecase.GetPaymentMethodUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OrderUseCaseFactory : Function2<Scope, ParametersHolder, GetPaymentMethodUseCaseImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):GetPaymentMethodUseCaseImpl {
		val p = scope.get<PaymentMethodsRepository>(qualifier=null, clazz=PaymentMethodsRepository::class, parameters=null)
		return GetPaymentMethodUseCaseImpl(p)
	}
}
