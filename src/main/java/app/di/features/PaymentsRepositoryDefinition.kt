package app.di.features

import payments.PaymentMethodsRepositoryImpl
import app.prefs.ObjectSharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import se.q8.mobileapp.features.payments.data.network.PaymentsApi

/**
 * Built once per Koin container because the module binds it as single; parameters is ignored.
 */
internal object PaymentsRepositoryDefinition : Function2<Scope, ParametersHolder, PaymentMethodsRepositoryImpl> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):PaymentMethodsRepositoryImpl {
		val p = scope.get<PaymentsApi>(qualifier=null, clazz=PaymentsApi::class, parameters=null)
		val e = scope.get<ObjectSharedPreferences>(qualifier=null, clazz=ObjectSharedPreferences::class, parameters=null)
		return PaymentMethodsRepositoryImpl(p, e)
	}
}
