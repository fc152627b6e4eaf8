package app.push.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import se.q8.mobileapp.features.push.data.network.PushAPI

object PushApiServiceDefinition : (Scope, ParametersHolder) -> PushAPI {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): PushAPI {
        // Derives from the shared Retrofit instance, using the configured API endpoint as base URL
        val newBuilder = scope.get<Retrofit>().newBuilder()
        // newBuilder copies the shared Retrofit configuration, so only the base URL differs.
        // Resolution fails if no String named API_ENDPOINT is bound, and Retrofit rejects a base
        // URL whose path lacks a trailing slash.
        return newBuilder
            .baseUrl(scope.get<String>(named("API_ENDPOINT")))
            .build()
            .create(PushAPI::class.java)
    }
}
