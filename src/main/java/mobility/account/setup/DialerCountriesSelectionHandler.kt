package mobility.account.setup

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries

/**
 * Strategy object responsible for handling the result of a dialer countries selection.
 *
 * Stores the given dialer countries in the state.
 *
 * @param countriesState Mutable state holding the current dialer countries selection.
 */
internal class DialerCountriesSelectionHandler(
    private val countriesState: MutableState<DialerCountries>,
) : (DialerCountries) -> Unit {
    override fun invoke(countries: DialerCountries) {
        // Writing to the MutableState lets composables that read countriesState recompose with the
        // new selection.
        countriesState.value = countries
    }
}
