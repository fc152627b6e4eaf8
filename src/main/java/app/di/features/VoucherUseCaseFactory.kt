/*
 * Builds a FleetCardsUseCaseImpl over the singleton PaymentMethodsRepository; it is registered as
 * a factory, so each PaymentMethodsViewModel build gets a new use case sharing that repository.
 */
package app.di.features

import payments.PaymentMethodsRepository
import payments.usecase.FleetCardsUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VoucherUseCaseFactory : Function2<Scope, ParametersHolder, FleetCardsUseCaseImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):FleetCardsUseCaseImpl {
		val p = scope.get<PaymentMethodsRepository>(qualifier=null, clazz=PaymentMethodsRepository::class, parameters=null)
		return FleetCardsUseCaseImpl(p)
	}
}
