/*
 * Builds an UpdatePaymentMethodBiometryDataUseCaseImpl around the singleton
 * PaymentMethodsRepository; it is bound as a factory, so every resolution constructs a new use
 * case while the repository stays shared.
 */
package app.di.features

import payments.PaymentMethodsRepository
import payments.usecase.UpdatePaymentMethodBiometryDataUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoyaltyUseCaseFactory : Function2<Scope, ParametersHolder, UpdatePaymentMethodBiometryDataUseCaseImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):UpdatePaymentMethodBiometryDataUseCaseImpl {
		val p = scope.get<PaymentMethodsRepository>(qualifier=null, clazz=PaymentMethodsRepository::class, parameters=null)
		return UpdatePaymentMethodBiometryDataUseCaseImpl(p)
	}
}
