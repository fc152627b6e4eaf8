/*
 * Registers dialer-country lookup to be rebuilt on each request, and the country provider as one
 * shared instance.
 */
package app.di.wash

import countries.CountryProvider
import countries.CountryProviderImpl
import dialer.DialerCountriesUseCase
import dialer.GetDialerCountriesUseCaseImpl
import org.koin.dsl.module

object WashModules {

    val washModule = module {
        factory<DialerCountriesUseCase> { GetDialerCountriesUseCaseImpl(get()) }
        single<CountryProvider> { CountryProviderImpl(get(), get()) }
    }
}
