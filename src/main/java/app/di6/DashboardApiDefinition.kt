/*
 * Creates the Retrofit DashboardApi client from a copy of the shared Retrofit setup, with the base
 * URL swapped for the string registered under the API_ENDPOINT name.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import se.q8.mobileapp.features.account.data.network.DashboardApi

/**
 * Each run builds a fresh Retrofit instance, but AccountDataModule registers this definition as
 * single, so it runs only once.
 */
val DashboardApiDefinition: Function2<Scope, ParametersHolder, DashboardApi> = { scope: Scope, it: ParametersHolder ->
    scope.get<Retrofit>().newBuilder().baseUrl(
        scope.get<String>(named("API_ENDPOINT"))
    ).build().create(DashboardApi::class.java)
}
