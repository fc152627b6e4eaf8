package app.di.features

import payments.PaymentMethodsRepository
import payments.usecase.RenamePaymentMethodUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds RenamePaymentMethodUseCaseImpl for the factory binding, always over the shared repository
 * singleton.
 */
internal object AddressUseCaseFactory : Function2<Scope, ParametersHolder, RenamePaymentMethodUseCaseImpl> {
	override fun invoke(p1: Scope, p2: ParametersHolder):RenamePaymentMethodUseCaseImpl {
		val p = p1.get<PaymentMethodsRepository>(qualifier=null, clazz=PaymentMethodsRepository::class, parameters=null)
		return RenamePaymentMethodUseCaseImpl(p)
	}
}
