/*
 * Wraps a state holder as a function that replaces its stored DialerCountries.
 */
package app.phonenumber

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries

/** Stores the given countries in the state. */
class SetDialerCountriesAction(
    private val selectedCountriesState: MutableState<DialerCountries>,
) : (DialerCountries) -> Unit {
    override fun invoke(countries: DialerCountries) {
        // Overwrites any previous value, which observers then see.
        selectedCountriesState.value = countries
    }
}
