package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import se.q8.mobileapp.features.mobility.core.data.network.MobilityApi

/**
 * Resolves a Retrofit and the String named "API_ENDPOINT" from the calling scope, so both must be
 * declared in a loaded module.
 */
object RetrofitMobilityApiProvider : Function2<Scope, ParametersHolder, MobilityApi> {
    /**
     * Provides the [MobilityApi] Retrofit service.
     *
     * Reuses the main app [Retrofit] instance, but overrides the baseUrl with the one named "API_ENDPOINT".
     */
    override fun invoke(receiver: Scope, it: ParametersHolder): MobilityApi {
        // Reuse the main Retrofit instance with a new base URL
        val retrofit: Retrofit = receiver.get()
        // newBuilder keeps the main instance's client and converters and leaves that instance
        // unchanged. Retrofit rejects a base URL whose path lacks a trailing slash.
        val mobilityRetrofit = retrofit.newBuilder()
            .baseUrl(receiver.get<String>(qualifier = named("API_ENDPOINT")))
            .build()
        return mobilityRetrofit.create(MobilityApi::class.java)
    }
}
