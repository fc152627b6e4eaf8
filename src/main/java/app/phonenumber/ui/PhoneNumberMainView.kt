/*
 * Renders a phone-number form: a country-aware text field and a save button that is enabled only
 * while the number passes validation. The caller owns the country and the TextFieldValue, gets
 * each edit through onPhoneNumberChange, and on save gets the selected country with the typed
 * text. Validation adds the dialing code to the text, checks both length limits, and only then
 * asks the platform's global-number check.
 */
package app.phonenumber.ui

import android.telephony.PhoneNumberUtils
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.theme.AppTypography.LocalTypography
import se.q8.mobileapp.R
import se.q8.mobileapp.features.phonenumber.domain.model.CountryInfo
import timber.log.Timber
import ui.components.OmniPrimaryButton

@Composable
fun PhoneNumberMainView(
    countryInfo: CountryInfo?,
    phoneNumber: TextFieldValue,
    onPhoneNumberChange: (TextFieldValue) -> Unit,
    onChangeCountry: () -> Unit,
    onSave: (CountryInfo, String) -> Unit,
    modifier: Modifier = Modifier,
    @StringRes buttonLabel: Int = R.string.add_phone_button_save,
    allowEmpty: Boolean = false
) {
    val focusRequester = remember { FocusRequester() }

    // The constant key runs this once when the view enters composition, not on each recomposition,
    // so focus is not pulled back to the field while the user works elsewhere.
    LaunchedEffect("initialFocus") {
        focusRequester.requestFocus()
    }

    Column(verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        PhoneNumberEditText(
            selectedCountry = countryInfo,
            phoneNumber = phoneNumber,
            onPhoneNumberChange = onPhoneNumberChange,
            onChangeCountry = onChangeCountry,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .focusRequester(focusRequester)
        )

        // Taking the leftover height here pushes the button to the bottom of the column.
        Spacer(Modifier.weight(1f))
        val isValid = phoneNumber.isValidPhoneNumber(countryInfo, allowEmpty)
        OmniPrimaryButton(
            onClick = { countryInfo?.let { info -> onSave(info, phoneNumber.text) } },
            modifier = Modifier.height(56.dp).fillMaxWidth(),
            enabled = isValid
        ) {
            Text(
                stringResource(buttonLabel),
                style = LocalTypography.current.mediumParagraphBold,
            )
        }
        // imePadding keeps the button above the on-screen keyboard.
        Spacer(Modifier.imePadding().height(16.dp))
    }

}


/**
 * A blank field skips all checks and returns allowEmpty. The maximum counts the dialing code,
 * while the minimum counts only the typed text. For example, a 3-character code plus 9 typed
 * digits gives 12, within 16. Nine digits also meet the minimum of 8, so the platform check
 * decides.
 */
fun TextFieldValue.isValidPhoneNumber(countryInfo: CountryInfo?, allowEmpty: Boolean): Boolean {
    return when {
        countryInfo == null -> false
        text.isBlank() -> allowEmpty
        else -> {
            val fullNumber = countryInfo.dialingCode + text
            when {
                fullNumber.length > MAX_PHONE_NUMBER_LENGTH -> {
                    Timber.w("User entered phone number longer than supported (max=%d).", MAX_PHONE_NUMBER_LENGTH)
                    false
                }
                text.length < MIN_PHONE_NUMBER_LENGTH -> {
                    Timber.w("User entered phone number shorter than supported (min=%d).", MIN_PHONE_NUMBER_LENGTH)
                    false
                }
                else -> PhoneNumberUtils.isGlobalPhoneNumber(fullNumber)
            }
        }
    }
}

private const val MIN_PHONE_NUMBER_LENGTH = 8
private const val MAX_PHONE_NUMBER_LENGTH = 16
