/*
 * Renders a form where the user enters a fleet card number and PIN, accepts consent and can opt
 * into biometry, then hands the result to the caller through onSave. The field values live in
 * saveable state inside the composable, while the caller supplies the error text, the enabled flag
 * and a callback that is told each new card number. Typing updates local state first and then
 * notifies the caller. Pressing save packs the current state into a NewFleetCard.
 */
package app.payments.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.model.card.NewFleetCard
import app.theme.OmniAppTheme
import biometry.rememberBiometricPromptState
import ui.components.AlertBox
import ui.components.OmniCheckBox
import ui.components.OmniPrimaryButton
import ui.components.PinBox
import ui.components.filterDigits

@Composable
fun AddFleetCardScreenContent(
    onSave: (NewFleetCard) -> Unit,
    clearCardNumberError: (String) -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    enabled: Boolean = true,
    alertText: String = "",
    cardNumberMaxLength: Int = integerResource(R.integer.fleet_card_number_max_length),
) {
    // Used by the card number field's Next action to move focus down to the PIN input.
    val focusManager = LocalFocusManager.current
    // rememberSaveable keeps the typed values and the checkbox states across recreation, such as
    // rotation, and not only across recomposition.
    val cardNumberState = rememberSaveable { mutableStateOf("") }
    val pinState = rememberSaveable { mutableStateOf("") }
    val consentState = rememberSaveable { mutableStateOf(false) }
    // The button enables only when all four conditions hold. For example, a number and PIN with
    // consent still unchecked gives false, and enabled = false disables it whatever was typed.
    val isSaveButtonEnabled =
        pinState.value.isNotBlank() && cardNumberState.value.isNotBlank() && consentState.value && enabled
    // Availability is checked both when deciding whether to show the biometry toggle and again at
    // save time.
    val biometry = rememberBiometricPromptState()
    val biometricsEnabledState = rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .imePadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            modifier = Modifier,
            text = stringResource(R.string.payment_fleetcard_title),
            style = OmniAppTheme.typography.headline,
        )

        // Text of the label shown above the card number field.
        val pinLabel = stringResource(R.string.payment_methods_fleetcard_field_card_number)
        Text(
            modifier = Modifier.padding(top = 40.dp, bottom = 8.dp),
            text = pinLabel,
            style = OmniAppTheme.typography.smallParagraphBold,
        )

        // Only the display is reformatted by PaymentCardVisualTransformation, so the stored value
        // stays the filtered text.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            value = cardNumberState.value,
            onValueChange = {
                cardNumberState.value = filterDigits(cardNumberMaxLength, it)
                clearCardNumberError(cardNumberState.value)
            },
            visualTransformation = PaymentCardVisualTransformation(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions (onNext = { focusManager.moveFocus(FocusDirection.Down) })
        )

        // The alert animates in and out as the caller's alertText changes between blank and
        // non-blank.
        AnimatedVisibility(visible = alertText.isNotBlank()) {
            AlertBox(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                OmniAppTheme.colors.red4,
                true,
            ) { ui.components.AlertBoxText(alertText) }
        }

        PinBox(
            pin = pinState.value,
            onPinChange = { pinState.value = it},
            imeAction = ImeAction.Done
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 32.dp),
            horizontalArrangement = Arrangement.Start,
        ) {
            // Remembered so the clickable label keeps one interaction source across
            // recompositions. Combined with indication = null, tapping the text shows no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            OmniCheckBox(
                checked = consentState.value,
                onCheckedChange = { consentState.value = it },
            )

            // Tapping the label flips consent the same way the checkbox does, so both controls
            // stay in sync through consentState.
            Text(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { consentState.value = !consentState.value },
                    ),
                text = stringResource(R.string.payment_methods_fleetcard_button_consent),
                style = OmniAppTheme.typography.body,
            )
        }
        // The toggle only appears when biometry is available, so no stored choice is offered on
        // devices without it.
        if (biometry.isAvailable()) {
            BiometryAlertBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp),
                checked = biometricsEnabledState.value,
                onToggleBiometry = { biometricsEnabledState.value = it }
            )
        }
        OmniPrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(56.dp),
            onClick = {
                onSave(
                    NewFleetCard(
                        cardNumber = cardNumberState.value,
                        pin = pinState.value,
                        biometry = if (biometry.isAvailable()) biometricsEnabledState.value else false
                    )
                )
            },
            enabled = isSaveButtonEnabled,
            content = { Text(text = stringResource(R.string.payment_methods_fleetcard_button_save)) }
        )
        // Leaves room below the button for the caller's bottom inset plus 16 dp. For example, a 24
        // dp bottom padding gives a 40 dp spacer.
        Spacer(
            modifier = Modifier
                .height(values.calculateBottomPadding() + 16.dp)
        )
    }
}
