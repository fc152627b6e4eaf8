/*
 * Creates the PaymentsApi Retrofit service on the shared Retrofit setup, using the string named
 * API_ENDPOINT as its base URL.
 */
package app.di.features

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import se.q8.mobileapp.features.payments.data.network.PaymentsApi

internal object PaymentsApiDefinition : Function2<Scope, ParametersHolder, PaymentsApi> {
	override fun invoke(scope: Scope, parameters: ParametersHolder):PaymentsApi {
		val r = scope.get<Retrofit>(qualifier=null, clazz=Retrofit::class, parameters=null)
		// newBuilder copies the shared instance's configuration, so overriding the base URL leaves
		// the shared Retrofit unchanged.
		val q = r.newBuilder()
		val q1 = named("API_ENDPOINT")
		val q2 = scope.get<String>(qualifier=q1, clazz=String::class, parameters=null)
		val q3 = q.baseUrl(q2).build()
		return q3.create(PaymentsApi::class.java)
	}
}
