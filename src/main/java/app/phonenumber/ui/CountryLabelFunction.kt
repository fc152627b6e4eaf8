/*
 * Maps a CountryInfo to a label made of the stored prefix, a colon and the country's ISO code.
 */
package app.phonenumber.ui

import kotlin.jvm.internal.Lambda
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

internal class CountryLabelFunction(val prefix: String) :
    Lambda<String>(1), (CountryInfo) -> String {
    override fun invoke(country: CountryInfo): String {
        return "$prefix:${country.isoCode}"
    }
}
