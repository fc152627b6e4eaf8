/*
 * Callback that writes each received DialerCountries value into the shared Compose state,
 * replacing what it held before.
 */
package settings.presentation

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries

class CountriesStateUpdater(
    private val countriesState: MutableState<DialerCountries>,
) : (DialerCountries) -> kotlin.Unit {
    override fun invoke(value: DialerCountries) {
        val countries = allCountries
        countriesState.value = value
    }
}
