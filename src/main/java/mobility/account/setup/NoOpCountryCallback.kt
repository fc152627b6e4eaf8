/*
 * Country and string callback whose invocation ignores both arguments and does nothing.
 */
package mobility.account.setup

import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

object NoOpCountryCallback : (CountryInfo, String) -> Unit {
    override fun invoke(p1: CountryInfo, p2: String) {

    }
}
