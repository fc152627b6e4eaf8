package app.di.features

import payments.PaymentMethodsRepository
import app.shared.events.UnitEventFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentsMethodsDefinition : Function2<Scope, ParametersHolder, UnitEventFlow> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):UnitEventFlow {
		val p = scope.get<PaymentMethodsRepository>(qualifier=null, clazz=PaymentMethodsRepository::class, parameters=null)
		// The singleton UnitEventFlow is the repository's events, taken once at first
		// resolution.
		return p.events
	}
}
