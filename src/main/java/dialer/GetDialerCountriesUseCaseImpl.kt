/*
 * Builds dialer country lists: asks the country provider for default countries, then all
 * countries, and wraps both in DialerCountries.
 */
package dialer

import countries.CountryProvider
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries

internal class GetDialerCountriesUseCaseImpl(
    private val dialerSource: CountryProvider
) : DialerCountriesUseCase() {
    override suspend fun doInvoke(config: Unit): DialerCountries = build()

    private suspend fun build(): DialerCountries {
        val defaultCountries = dialerSource.getDefaultCountries()
        val countries = dialerSource.loadCountries()

        // Defaults fill the preferred list; the full load fills allCountries.
        return DialerCountries(
            preferredCountries = defaultCountries,
            allCountries = countries
        )
    }
}
