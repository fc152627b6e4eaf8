/*
 * Builds a RegisterFleetCardUseCaseImpl, which the module registers under
 * SubmitFleetCardPinUseCase, from the repository, the PIN encryption use case and the shared event
 * flow.
 */
package app.di.features

import payments.PaymentMethodsRepository
import payments.usecase.EncryptFleetCardPinUseCase
import payments.usecase.RegisterFleetCardUseCaseImpl
import app.shared.events.UnitEventFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentsUseCaseFactory : Function2<Scope, ParametersHolder, RegisterFleetCardUseCaseImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):RegisterFleetCardUseCaseImpl {
		val r = scope.get<PaymentMethodsRepository>(qualifier=null, clazz=PaymentMethodsRepository::class, parameters=null)
		// Resolves the singleton EncryptFleetCardPinUseCaseImplSE, so every new instance built
		// here shares one encryptor and its single EncryptionHelper.
		val o = scope.get<EncryptFleetCardPinUseCase>(qualifier=null, clazz=EncryptFleetCardPinUseCase::class, parameters=null)
		val m = scope.get<UnitEventFlow>(qualifier=null, clazz=UnitEventFlow::class, parameters=null)
		return RegisterFleetCardUseCaseImpl(r, o, m)
	}
}
