/*
 * Shows a bottom sheet where the user picks a country and enters a phone number. The outer
 * composable loads dialer country lists through an injected use case into remembered state. It
 * also wires save and close to an onboarding view model scoped to the navigation back stack entry.
 * The content composable keeps saveable state (input-view flag, typed text, selected country) and
 * passes the same state holders to PhoneNumberContent, which both reads and writes them.
 * AnimatedContent switches views on the input-view flag.
 */
package app.phonenumber

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavBackStackEntry
import org.koin.compose.koinInject
import org.koin.androidx.compose.navigation.koinNavViewModel
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries
import app.onboarding.OnboardingViewModel
import dialer.DialerCountriesUseCase
import ui.components.BottomSheetCloseButton
import ui.components.RoundedSheetShape

/**
 * The view model uses the back stack entry as its store owner, so its lifetime follows that
 * destination; navBackStackEntry has no default and must always be passed.
 */
@Composable
internal fun PhoneNumberBottomSheet(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    navBackStackEntry: NavBackStackEntry,
    dialerCountriesUseCase: DialerCountriesUseCase = koinInject(),
    viewModel: OnboardingViewModel = koinNavViewModel(
        viewModelStoreOwner = navBackStackEntry
    )
){
    // Starts with two empty lists so the content can render before the use case reports. Plain
    // remember means that after activity recreation the lists start empty until the effect runs
    // again.
    val dialerCountriesState = remember {
        mutableStateOf(
            DialerCountries(
                listOf(),
                listOf()
            )
        )
    }
    // Keeps the shown country lists in sync with the use case.
    LaunchedEffect(dialerCountriesUseCase) {
        // Keyed on the use case instance, so the effect reruns only when a different instance is
        // supplied, not on every recomposition.
        dialerCountriesUseCase.execute {
            // The action receives the MutableState holder itself, not its current value; reading
            // dialerCountriesState.value below is what makes this composable recompose on changes
            // to that holder.
            onSuccess = SetDialerCountriesAction(dialerCountriesState)
        }
    }

  PhoneNumberBottomSheetContent(
      modifier = modifier,
      dialerCountries = dialerCountriesState.value,
      onSave = viewModel::savePhoneNumber,
      onClose = viewModel::closeBottomSheet,
      values = values
  )
}

@Composable
fun PhoneNumberBottomSheetContent(
    dialerCountries: DialerCountries,
    onSave: (CountryInfo, String) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues()
) {
    // These resources only seed selectedCountry, because the rememberSaveable initializer runs on
    // first composition alone; a later locale change does not replace a country already saved.
    val defaultIsoCode = stringResource(R.string.default_country_iso_code)
    val defaultDialingCode = stringResource(R.string.default_country_dialing_code)
    val inputViewActive = rememberSaveable {
        mutableStateOf(false)
    }
    // TextFieldValue needs its own Saver to survive saved-state restoration; it keeps both the
    // text and the cursor selection.
    val searchKey = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(""))
    }
    // Saved with the default saver, so CountryInfo must be a type a Bundle can hold or saving
    // state fails. The name starts empty and the fourth argument is null.
    val selectedCountry = rememberSaveable {
        mutableStateOf(
            CountryInfo(
                name = "",
                isoCode = defaultIsoCode,
                dialingCode = defaultDialingCode,
                null
            )
        )
    }
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape
    ) {
        // The bottom inset comes only from values. For example, a 24dp bottom inset yields 24dp at
        // the bottom, while the other sides get a fixed 16dp.
        Column(
            Modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .padding(bottom = values.calculateBottomPadding()),
            verticalArrangement = Arrangement.Top
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The back arrow only shows while the number input view is open.
                if (inputViewActive.value) {
                    Icon(
                        painterResource(R.drawable.nav_icon_back),
                        contentDescription = null,
                        modifier = Modifier.clickable { inputViewActive.value = false },
                        tint = OmniAppTheme.colors.icon
                    )
                }
                Spacer(Modifier.weight(1f))
                BottomSheetCloseButton(onClose)
            }
            Text(
                stringResource(R.string.add_phone_title),
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 64.dp),
                style = OmniAppTheme.typography.title
            )
            // Each transition target gets its own lambda call with that target as visible, so
            // during the animation both views can exist at once. They share the same state
            // holders, so the typed text and the chosen country persist across switches.
            // PhoneNumberContent returns a function invoked with the AnimatedContent scope as
            // receiver.
            AnimatedContent(inputViewActive.value, modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
            ) { visible ->
                PhoneNumberContent(
                    countries = dialerCountries,
                    selectedCountryState = selectedCountry,
                    sheetVisibleState = inputViewActive,
                    phoneInputState = searchKey,
                    onCountrySelected = onSave,
                ).invoke(this, visible)
            }

        }
    }
}
