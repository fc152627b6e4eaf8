/*
 * Shows one of two views, picked by the visible flag, and works through mutable states shared with
 * its caller. The country picker stores the chosen country in selectedCountryState and sets
 * sheetVisibleState to false. The entry view writes edits into phoneInputState and sets
 * sheetVisibleState to true to ask for the picker. Saving goes straight to onCountrySelected.
 */
package app.phonenumber

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import app.phonenumber.ui.CountryCodeSelector
import app.phonenumber.ui.PhoneNumberMainView
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries

/**
 * Content of the phone-number bottom sheet: shows either the country
 * selector or the phone-number entry view.
 */
class PhoneNumberContent(
    private val countries: DialerCountries,
    private val selectedCountryState: MutableState<CountryInfo>,
    private val sheetVisibleState: MutableState<Boolean>,
    private val phoneInputState: MutableState<TextFieldValue>,
    private val onCountrySelected: (CountryInfo, String) -> Unit,
) {
    @Composable
    fun invoke(self: AnimatedContentScope, visible: Boolean) {
        // True shows the country selector and false shows the phone-number entry view.
        if (visible) {
            // The onSelect lambda is remembered with both states as keys, so recompositions pass
            // the same instance until a state object changes.
            CountryCodeSelector(
                selectedCountry = selectedCountryState.value,
                preferredCountries = countries.preferredCountries,
                allCountries = countries.allCountries,
                onSelect = remember(selectedCountryState, sheetVisibleState) {
                    { info: CountryInfo ->
                        selectedCountryState.value = info
                        // The visibility flag is cleared only after the new country is stored, so
                        // the entry view reads the updated country.
                        sheetVisibleState.value = false
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                title = true,
            )
        } else {
            // Both callbacks are remembered per state, and onSave passes the caller's handler
            // through unchanged.
            PhoneNumberMainView(
                countryInfo = selectedCountryState.value,
                phoneNumber = phoneInputState.value,
                onPhoneNumberChange = remember(phoneInputState) {
                    { newValue: TextFieldValue -> phoneInputState.value = newValue }
                },
                onChangeCountry = remember(sheetVisibleState) {
                    { sheetVisibleState.value = true }
                },
                onSave = onCountrySelected,
            )
        }
    }
}
