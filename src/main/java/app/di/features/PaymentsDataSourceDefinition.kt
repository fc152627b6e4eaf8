/*
 * Builds the PIN encryption use case from the payment methods repository and an EncryptionHelper.
 * The module binds this use case as a single, so the helper, which is a factory type and new on
 * each get, is created once here and kept for the container's life.
 */
package app.di.features

import payments.util.EncryptionHelper
import payments.PaymentMethodsRepository
import payments.usecase.EncryptFleetCardPinUseCaseImplSE
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentsDataSourceDefinition : Function2<Scope, ParametersHolder, EncryptFleetCardPinUseCaseImplSE> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):EncryptFleetCardPinUseCaseImplSE {
		val r = scope.get<PaymentMethodsRepository>(qualifier=null, clazz=PaymentMethodsRepository::class, parameters=null)
		val e = scope.get<EncryptionHelper>(qualifier=null, clazz=EncryptionHelper::class, parameters=null)
		return EncryptFleetCardPinUseCaseImplSE(r, e)
	}
}
