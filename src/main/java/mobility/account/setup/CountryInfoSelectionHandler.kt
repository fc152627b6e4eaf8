package mobility.account.setup

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

/**
 * A strategy object responsible for handling the result of a country selection event.
 *
 * Stores the chosen country and clears the flag.
 *
 * @param countryState Mutable reference to the current country selected.
 * @param loadingState Mutable reference to the flag that is cleared once a country is chosen.
 */
internal class CountryInfoSelectionHandler(
    private val countryState: MutableState<CountryInfo>,
    private val loadingState: MutableState<Boolean>,
) : (CountryInfo) -> Unit {
    /**
     * Called once per country selection and replaces any previously stored country.
     */
    override fun invoke(countryInfo: CountryInfo) {
        countryState.value = countryInfo
        // Cleared on every selection, even when the same country is chosen again.
        loadingState.value = false
    }
}
