/*
 * Builds the bank card registration use case from PaymentsApi and the shared UnitEventFlow; it is
 * bound as a factory, so each injection gets a new instance over the same API and event flow.
 */
package app.di.features

import payments.usecase.RegisterBankCardUseCaseImpl
import app.shared.events.UnitEventFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import se.q8.mobileapp.features.payments.data.network.PaymentsApi

internal object PaymentsServiceFactory : Function2<Scope, ParametersHolder, RegisterBankCardUseCaseImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):RegisterBankCardUseCaseImpl {
		val p = scope.get<PaymentsApi>(qualifier=null, clazz=PaymentsApi::class, parameters=null)
		val m = scope.get<UnitEventFlow>(qualifier=null, clazz=UnitEventFlow::class, parameters=null)
		return RegisterBankCardUseCaseImpl(p, m)
	}
}
