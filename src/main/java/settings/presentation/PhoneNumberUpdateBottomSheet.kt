/*
 * Shows a bottom sheet for editing a phone number with a country picker. The outer composable
 * loads the dialer country lists through the use case and splits the view model's current phone
 * value into a country and the remaining number. It then hands these, along with the view model's
 * close and save callbacks, to the content composable. The content keeps the typed number, the
 * chosen country and a list-mode flag in saveable state, and animates between the number form and
 * the country list. A progress dialog follows the view model's bottom-sheet state.
 */
package settings.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.CompositionLocals
import dialer.DialerCountriesUseCase
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel
import phonenumber.dialer.PhoneNumberSplitter
import se.q8.mobileapp.R
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import se.q8.mobileapp.features.phonenumber.domain.model.DialerCountries
import ui.components.BottomSheetCloseButton
import ui.components.RoundedSheetShape
import ui.components.showProgressAnimationDialog
import time.UiState

@Composable
fun PhoneNumberUpdateBottomSheet(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    viewModel: PhoneNumberViewModel = koinViewModel(),
    dialerCountriesUseCase: DialerCountriesUseCase = koinInject(),
) {
    // Starts with empty lists, so the first split runs before any countries arrive. The split is
    // computed again once the use case writes the loaded lists here.
    val dialerCountries = remember { mutableStateOf(DialerCountries(emptyList(), emptyList())) }
    val configIsoCode = stringResource(id = R.string.default_country_iso_code)
    val configDialingCode = stringResource(id = R.string.default_country_dialing_code)
    // Keyed on both the phone value and the country lists, so a change to either recomputes the
    // country and stripped number. The configured ISO and dialing-code resources are passed along
    // with them.
    val (selectedCountry, stripNum) =
        remember(
            viewModel.phoneState.value,
            dialerCountries.value
        ) {
            PhoneNumberSplitter.splitPhoneNumber(
                viewModel.phoneState.value,
                dialerCountries.value,
                configIsoCode,
                configDialingCode
            )
        }

    // Keyed on the use case instance, so the load runs once for that instance rather than on every
    // recomposition. Only a success handler is set, and it stores the result in the state above.
    LaunchedEffect(
        key1 = dialerCountriesUseCase
    ) {
        dialerCountriesUseCase.execute {
            onSuccess = { dialerCountries.value = it }
        }
    }

    PhoneNumberUpdateBottomSheetContent(
        initialPhoneNumber = stripNum,
        initialCountry = selectedCountry,
        dialerCountries = dialerCountries.value,
        onCloseClick = viewModel::closeBottomSheet,
        onSaveChanges = viewModel::saveChanges,
        modifier = modifier,
        values = values
    )

    // A null sheet state is replaced with Idle, so the dialog always receives a state.
    showProgressAnimationDialog(viewModel.bottomSheetState.value ?: UiState.Idle<Unit>(), onDismiss = { })
}

val previewCountries = listOf(
    CountryInfo(
        name = "Denmark",
        isoCode = "DK",
        dialingCode = "+45",
        flag = R.drawable.flag_dk
    ),
    CountryInfo(
        name = "Sweden",
        isoCode = "SE",
        dialingCode = "+46",
        flag = R.drawable.flag_se
    )
)

/**
 * Holds the same two entries as previewCountries plus Poland, whose flag is null, so anything
 * drawing these must handle a missing flag.
 */
val allCountries = listOf(
    CountryInfo(
        name = "Denmark",
        isoCode = "DK",
        dialingCode = "+45",
        flag = R.drawable.flag_dk
    ),
    CountryInfo(
        name = "Sweden",
        isoCode = "SE",
        dialingCode = "+46",
        flag = R.drawable.flag_se
    ),
    CountryInfo(
        name = "Poland",
        isoCode = "PL",
        dialingCode = "+48",
        flag = null
    )
)

/**
 * Holds no view model; all results leave through onCloseClick and onSaveChanges.
 */
@Composable
fun PhoneNumberUpdateBottomSheetContent(
    initialPhoneNumber: String,
    initialCountry: CountryInfo,
    dialerCountries: DialerCountries,
    onCloseClick: () -> Unit,
    onSaveChanges: (selectedCountry: CountryInfo, phoneNumber: String) -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues()
) {
    val showCountryList = rememberSaveable {
        mutableStateOf(false)
    }
    // Keyed on initialPhoneNumber, so a new split (for example after the countries load) resets
    // the field and drops any typing. TextFieldValue.Saver lets the text and selection survive
    // recreation.
    val phoneNumber = rememberSaveable(initialPhoneNumber, stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(initialPhoneNumber))
    }
    // Likewise resets to initialCountry whenever that input changes.
    val selectedCountry = rememberSaveable(initialCountry) {
        mutableStateOf(initialCountry)
    }
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp, 16.dp, 16.dp, bottom = values.calculateBottomPadding())
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back arrow appears only in list mode. Tapping it returns to the number form
                // and leaves the selected country as it is.
                if (showCountryList.value) {
                    Spacer(modifier = Modifier.padding(start = 16.dp))
                    Icon(
                        painter = painterResource(R.drawable.nav_icon_back),
                        contentDescription = null,
                        modifier = Modifier.clickable {
                            showCountryList.value = false
                        },
                        tint = CompositionLocals.LocalColors.current.text
                    )
                }
                // This weighted spacer pushes the close button to the end whether or not the arrow
                // is shown.
                Spacer(modifier = Modifier.weight(1f))
                BottomSheetCloseButton(onClick = onCloseClick)
            }
            Text(
                text = if (showCountryList.value) {
                    stringResource(id = R.string.add_phone_countries_title)
                } else {
                    stringResource(id = R.string.edit_phone_title)
                },
                modifier = Modifier.padding(16.dp, 0.dp, 16.dp, 64.dp),
                style = AppTypography.current.h3
            )
            // The child reads the target state `it` rather than showCountryList, so the outgoing
            // content keeps drawing its own mode during the transition.
            AnimatedContent(
                targetState = showCountryList.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // The mutable states are passed down so the child can change the country, the
                // input and the mode directly. onSave receives the selected country and the
                // number.
                PhoneNumberUpdateContent(
                    isCountryListVisible = it,
                    countries = dialerCountries,
                    selectedCountry = selectedCountry,
                    showCountryList = showCountryList,
                    phoneInput = phoneNumber,
                    onSave = onSaveChanges
                )
            }
        }
    }
}
