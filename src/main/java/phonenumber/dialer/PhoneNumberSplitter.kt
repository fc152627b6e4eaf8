/*
 * Splits a full phone number into a known country and the remaining national digits by matching
 * its leading characters against the listed dialing codes.
 */
package phonenumber.dialer

import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries

object PhoneNumberSplitter {
    fun splitPhoneNumber(
        fullPhoneNumber: String,
        dialerCountries: DialerCountries,
        defaultCountryIsoCode: String,
        defaultCountryDialingCode: String,
    ): Pair<CountryInfo, String> {
        // Try dialing code prefixes of 4, 3 and 2 characters, longest first.
        for (i in 4 downTo 2) {
            val possibleCode = fullPhoneNumber.take(i)
            // The first country whose dialing code equals the prefix wins. For example, if "46" is
            // listed but neither "4670" nor "467" is, "46701234" splits into that country and
            // "701234".
            val matchedPrefix = dialerCountries.allCountries.find { it.dialingCode == possibleCode }
            if (matchedPrefix != null) {
                val nationalNumber = fullPhoneNumber.substring(possibleCode.length)
                return matchedPrefix to nationalNumber
            }
        }

        // When no prefix matches, it returns a country built from the defaults together with the
        // whole number unchanged.
        return CountryInfo("", defaultCountryIsoCode, defaultCountryDialingCode, null) to fullPhoneNumber
    }
}
