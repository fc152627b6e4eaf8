/*
 * Builds a PaymentGateFlowUseCaseImpl on the singleton UnitEventFlow, which is the repository's
 * events stream; a new use case is made for each injection, and all of them share that stream.
 */
package app.di.features

import payments.usecase.PaymentGateFlowUseCaseImpl
import app.shared.events.UnitEventFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReceiptUseCaseFactory : Function2<Scope, ParametersHolder, PaymentGateFlowUseCaseImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):PaymentGateFlowUseCaseImpl {
		val m = scope.get<UnitEventFlow>(qualifier=null, clazz=UnitEventFlow::class, parameters=null)
		return PaymentGateFlowUseCaseImpl(m)
	}
}
