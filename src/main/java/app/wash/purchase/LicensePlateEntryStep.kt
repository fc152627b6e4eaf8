/*
 * Renders the license plate step as a subtitle, a plate text field and a Next button inside a
 * scrolling column that pads for the on-screen keyboard. The step keeps no text state of its own.
 * The caller supplies the plate text and error, each edit goes back out through
 * onLicensePlateChange, and any typing also triggers clearLicenseNumberError through the field's
 * onInput. The button label is the shared nextButtonLambda from LicensePlateEntryStepComposables.
 */
package app.wash.purchase

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import transform.formatPlateNumber
import ui.components.OmniPrimaryButton
import ui.components.OmniTextField
import ui.components.rememberOmniTextInputValidator

/**
 * The scroll state defaults to a remembered one, but a caller can pass its own to read or drive
 * the scroll position.
 */
@Composable
internal fun LicensePlateEntryStep(
    licensePlate: String,
    onLicensePlateChange: (String) -> Unit,
    licensePlateError: String,
    clearLicenseNumberError: () -> Unit,
    onNextClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ScrollState = rememberScrollState()
) {
    // imePadding comes before verticalScroll, so the keyboard inset shrinks the scroll viewport
    // itself and the field can still be scrolled into view above the keyboard.
    Column(
        modifier = modifier
            .imePadding()
            .verticalScroll(state),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(
                id = R.string.wash_setup_license_plate_subtitle
            ),
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.mediumParagraph
        )

        // The visual transformation wraps formatPlateNumber and only changes the displayed text,
        // so onTextChanged still receives the raw typed characters.
        OmniTextField(
            text = licensePlate,
            onTextChanged = onLicensePlateChange,
            labelRes = R.string.payment_fleetcard_field_license_plate,
            modifier = Modifier.padding(top = 56.dp, bottom = 24.dp),
            onInput = clearLicenseNumberError,
            error = licensePlateError,
            capitalization = KeyboardCapitalization.Characters,
            imeAction = ImeAction.Done,
            validator = rememberOmniTextInputValidator(),
            visualTransformation = VisualTransformation(::formatPlateNumber)
        )

        // A weighted spacer gives any spare column height to the gap above the button.
        Spacer(modifier = Modifier.weight(1f))

        // requiredHeight holds the button at 56dp even if the incoming constraints differ, and the
        // label lambda is the single shared instance.
        OmniPrimaryButton(
            modifier = Modifier
                .padding(bottom = 32.dp)
                .requiredHeight(56.dp)
                .fillMaxWidth(),
            onClick = onNextClick,
            content = LicensePlateEntryStepComposables.nextButtonLambda
        )
    }
}
