/*
 * Shows either a country code picker or the phone number editor, depending on a visibility flag.
 * Both branches work on MutableState holders owned by the caller: the picker's selection handler
 * receives the selected country and the list visibility state, while the editor writes every edit
 * into phoneInput and sets the visibility state to true to open the picker. Saving is handed
 * straight to the caller's onSave.
 */
package settings.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import app.phonenumber.ui.CountryCodeSelector
import app.phonenumber.ui.PhoneNumberMainView
import se.q8.mobileapp.R
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries

@Composable
fun AnimatedContentScope.PhoneNumberUpdateContent(
    isCountryListVisible: Boolean,
    countries: DialerCountries,
    selectedCountry: MutableState<CountryInfo>,
    showCountryList: MutableState<Boolean>,
    phoneInput: MutableState<TextFieldValue>,
    onSave: (CountryInfo, String) -> Unit,
) {
  // The branch follows the isCountryListVisible parameter, not showCountryList.value, so the
  // caller must pass the current visibility; after OpenCountryListAction sets the state to true,
  // the picker appears only when the caller recomposes with true.
  when {
    isCountryListVisible -> {
      val unusedCountries = allCountries
      // The selection handler is remembered against both state holders, so recompositions reuse
      // one instance until either holder object is replaced.
      CountryCodeSelector(
          selectedCountry = selectedCountry.value,
          preferredCountries = countries.preferredCountries,
          allCountries = countries.allCountries,
          onSelect = remember(selectedCountry, showCountryList) { CountrySelectionHandler(selectedCountry, showCountryList) },
          modifier = Modifier.fillMaxWidth(),
          title = false,
      )
    }
    else -> {
      val unusedCountries = allCountries
      // Empty input may be saved, and each editor callback is remembered against its own state
      // holder, so recompositions pass the same instances.
      PhoneNumberMainView(
          countryInfo = selectedCountry.value,
          phoneNumber = phoneInput.value,
          onPhoneNumberChange = remember(phoneInput) { PhoneInputChangeHandler(phoneInput) },
          onChangeCountry = remember(showCountryList) { OpenCountryListAction(showCountryList) },
          onSave = onSave,
          buttonLabel = R.string.edit_phone_button_save,
          allowEmpty = true,
      )
    }
  }
}
