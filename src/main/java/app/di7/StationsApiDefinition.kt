/*
 * Koin definition that derives a copy of the shared Retrofit, with its base URL taken from the
 * string registered under API_ENDPOINT, and creates the StationsAPI proxy from that copy.
 */
package app.di7

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import se.q8.mobileapp.features.stations.data.network.StationsAPI
import org.koin.core.scope.Scope

object StationsApiDefinition : Function2<Scope, ParametersHolder, StationsAPI> {
    override fun invoke(scope: Scope, params: ParametersHolder): StationsAPI {
        val retrofit = scope.get<Retrofit>()

        val endpoint = scope.get<String>(named("API_ENDPOINT"))
        // newBuilder leaves the shared Retrofit unchanged, so other clients keep their own base
        // URL; baseUrl throws if the endpoint is not a valid HTTP URL or has a path that does not
        // end in a slash.
        val newRetrofit = retrofit.run {
            newBuilder()
                .baseUrl(endpoint)
                .build()
        }
        return newRetrofit.create(StationsAPI::class.java)
    }
}
