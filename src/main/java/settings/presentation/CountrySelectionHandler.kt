/*
 * Selection callback for a country dropdown: it stores the chosen country in shared state, then
 * collapses the dropdown by setting its expanded flag to false.
 */
package settings.presentation

import androidx.compose.runtime.MutableState
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo

class CountrySelectionHandler(
    private val selectedCountry: MutableState<CountryInfo>,
    private val dropdownExpanded: MutableState<Boolean>,
) : (CountryInfo) -> Unit {
    override fun invoke(country: CountryInfo) {
        val countries = allCountries
        selectedCountry.value = country
        dropdownExpanded.value = false
    }
}
