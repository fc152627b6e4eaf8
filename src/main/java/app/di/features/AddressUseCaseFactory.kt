/*
 * Builds a RenamePaymentMethodUseCaseImpl around the singleton PaymentMethodsRepository; the
 * module registers it as a factory, so each injection gets a new instance over that shared
 * repository.
 */
package app.di.features

import payments.PaymentMethodsRepository
import payments.usecase.RenamePaymentMethodUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddressUseCaseFactory : Function2<Scope, ParametersHolder, RenamePaymentMethodUseCaseImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):RenamePaymentMethodUseCaseImpl {
		val p = scope.get<PaymentMethodsRepository>(qualifier=null, clazz=PaymentMethodsRepository::class, parameters=null)
		return RenamePaymentMethodUseCaseImpl(p)
	}
}
