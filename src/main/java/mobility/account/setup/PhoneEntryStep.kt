/*
 * Shows the phone number step of account setup: a title, a subtitle, and either a number entry
 * view or a country code picker. PhoneEntryStep starts the dialer countries use case and hands it
 * a configurer that wraps a shared countries state. It then splits the incoming telephone number
 * into a country and a local number against whatever countries are loaded so far.
 * PhoneEntryStepContent keeps its own saveable state for the typed number, the chosen country and
 * the picker flag. It passes the result to onNextClick.
 */
package mobility.account.setup

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.phonenumber.ui.CountryCodeSelector
import app.phonenumber.ui.PhoneNumberMainView
import app.theme.OmniAppTheme
import dialer.DialerCountriesUseCase
import org.koin.compose.koinInject
import phonenumber.dialer.PhoneNumberSplitter
import se.q8.mobileapp.R
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries

@Composable
fun PhoneEntryStep(
    telephoneNumber: String,
    onNextClick: (CountryInfo, String) -> Unit,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
    dialerCountriesUseCase: DialerCountriesUseCase = koinInject(),
) {
    // These defaults come from string resources and go to the splitter alongside the loaded
    // countries.
    val currentDefaultCountryISOCode =
        stringResource(id = R.string.default_country_iso_code)
    val currentDefaultCountryDialingCode =
        stringResource(id = R.string.default_country_dialing_code)
    // The lists start empty, so the first composition splits the number without any country data.
    // The lists change only when the use case's success handler writes into this state.
    val countryList = remember { mutableStateOf(DialerCountries(emptyList(), emptyList())) }
    // This is keyed on the loaded countries as well as the number, so the split runs again once
    // the countries arrive. The resulting pair is read as the country first and the local number
    // second.
    val splitNumber = remember(telephoneNumber, countryList.value) {
        PhoneNumberSplitter.splitPhoneNumber(telephoneNumber, countryList.value, currentDefaultCountryISOCode, currentDefaultCountryDialingCode)
    }
    val initialPhoneNumber = splitNumber.second
    val initialCountry = splitNumber.first
    // This is keyed on the use case instance, so it runs once per instance. It restarts if a
    // different instance is injected and is cancelled when the step leaves composition.
    LaunchedEffect(dialerCountriesUseCase) {
        val cfgBuilder = PhoneEntryConfigurer(countryList)

        dialerCountriesUseCase.execute(cfgBuilder)
    }
    PhoneEntryStepContent(
        initialPhoneNumber = initialPhoneNumber,
        initialCountry = initialCountry,
        dialerCountries = countryList.value,
        modifier = modifier,
        onNextClick = onNextClick,
        paddingValues = paddingValues,
    )
}

@Composable
fun PhoneEntryStepContent(
    initialPhoneNumber: String,
    initialCountry: CountryInfo,
    dialerCountries: DialerCountries,
    onNextClick: (CountryInfo, String) -> Unit,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
) {

    // The picker flag survives configuration changes and starts on the number entry view.
    val showCountryCodeSelector = rememberSaveable { mutableStateOf(false) }
    // Because initialPhoneNumber is a key, a new split result, such as the one after the countries
    // load, replaces the field's contents. TextFieldValue.Saver is needed because TextFieldValue
    // is not saveable by default.
    val phoneNumber = rememberSaveable(initialPhoneNumber, stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue(initialPhoneNumber)) }
    // Keyed on initialCountry in the same way, so a new split result resets the chosen country.
    val country = rememberSaveable(initialCountry) { mutableStateOf(initialCountry) }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Only the caller's bottom padding is applied. The top padding is a fixed 16 dp and there
        // is no horizontal padding.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 0.dp,
                    top = 16.dp,
                    end = 0.dp,
                    bottom = paddingValues.calculateBottomPadding()
                ),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.mobility_onboarding_phone_number_title),
                style = OmniAppTheme.typography.heading
            )
            Text(
                text = stringResource(R.string.mobility_onboarding_phone_number_subtitle),
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 16.dp,
                    end = 0.dp,
                    bottom = 56.dp
                ),
                color = OmniAppTheme.colors.secondaryText,
                style = OmniAppTheme.typography.body
            )
            // The flag selects the view, and AnimatedContent animates the switch between the
            // picker and the number entry view.
            AnimatedContent(
                targetState = showCountryCodeSelector.value,
                modifier = Modifier.fillMaxWidth(),
                content = { showSelector ->
                    if (showSelector) {
                        CountryCodeSelector(
                            country.value,
                            dialerCountries.preferredCountries,
                            dialerCountries.allCountries,
                            onSelect = remember(country, showCountryCodeSelector) {
                                CountryInfoSelectionHandler(country, showCountryCodeSelector)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            title = false,
                        )
                    } else {
                        // onNextClick is passed straight through as onSave, so the parent receives
                        // the chosen country and the number.
                        PhoneNumberMainView(
                            country.value,
                            phoneNumber.value,
                            onPhoneNumberChange = remember(phoneNumber) { TextFieldValueUpdater(phoneNumber) },
                            onChangeCountry = remember(showCountryCodeSelector) { SetFlagTrueAction(showCountryCodeSelector) },
                            onSave = onNextClick,
                            buttonLabel = R.string.mobility_onboarding_phone_number_button_next,
                            allowEmpty = false,
                        )
                    }
                }
            )
        }
    }

}
