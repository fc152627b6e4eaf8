/*
 * Country-selection callback that discards both the chosen country and its text.
 */
package mobility.account.setup

import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

object IgnoreCountrySelectionAction : (CountryInfo, String) -> Unit {
    override fun invoke(value: CountryInfo, text: String) {}
}
