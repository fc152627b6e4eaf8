/*
 * Creates the Retrofit PhoneAuthApi client from a copy of the shared Retrofit instance, keeping
 * its settings but replacing the base URL with the API_ENDPOINT string.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import se.q8.mobileapp.features.account.data.network.phoneauth.PhoneAuthApi

/**
 * Retrofit rejects a base URL whose path lacks a trailing slash, so the named API_ENDPOINT value
 * must end in one.
 */
val PhoneAuthApiDefinition: Function2<Scope, ParametersHolder, PhoneAuthApi> = { scope: Scope, it: ParametersHolder ->
    scope.get<Retrofit>().newBuilder()
        .baseUrl(scope.get<String>(named("API_ENDPOINT")))
        .build()
        .create(PhoneAuthApi::class.java)
}
