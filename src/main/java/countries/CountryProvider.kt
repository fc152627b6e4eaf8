/*
 * Contract for country lists: a fixed default set, and a full loaded set whose parsing may throw
 * Jackson read or binding exceptions.
 */
package countries

import com.fasterxml.jackson.core.exc.StreamReadException
import com.fasterxml.jackson.databind.DatabindException
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

interface CountryProvider {
    fun getDefaultCountries(): List<CountryInfo>
    @Throws(StreamReadException::class, DatabindException::class)
    fun loadCountries(): List<CountryInfo>
}
