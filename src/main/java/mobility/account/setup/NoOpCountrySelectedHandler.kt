package mobility.account.setup

import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

/**
 * Default no-op strategy object for handling country selection events.
 *
 * Used as a callback when no action is desired upon selecting a country.
 */
object NoOpCountrySelectedHandler : (CountryInfo, String) -> Unit {
    /**
     * Both the country and the iso string are ignored, and nothing is stored.
     */
    override fun invoke(countryInfo: CountryInfo, iso: String) {
        // No-op
    }
}
