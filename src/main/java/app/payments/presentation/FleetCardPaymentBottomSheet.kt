/*
 * Renders a bottom sheet for paying with a fleet card. It collects a PIN and, depending on flags
 * on the card, a licence plate, a mileage and a driving license number, then hands them to
 * onContinue. FleetCardPaymentBottomSheetContent owns the form state and passes values and change
 * callbacks down to FleetCardPaymentScrollableContent, which only draws the fields. A derived
 * validity check enables the continue button. A collected biometry flow can fill in the PIN and
 * submit without a tap.
 */
package app.payments.presentation

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import app.model.card.PaymentMethodBiometryData
import app.wash.LicensePlateState
import app.theme.OmniAppTheme
import biometry.BiometricPromptState
import biometry.rememberBiometricPromptState
import time.displayValue
import spacing.VerticalSpacer
import se.q8.mobileapp.R
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import transform.formatPlateNumber
import ui.components.BottomSheetNavigationButtons
import ui.components.OmniPrimaryButton
import ui.components.OmniTextField
import ui.components.PinBox
import ui.components.RoundedSheetShape
import ui.components.filterDigits
import ui.components.rememberOmniTextInputValidator

/**
 * Holds the form state and is where onContinue is called, either from the button or from the
 * biometry flow. Mileage is passed as toLongOrNull of the text, so "" gives null and "1200" gives
 * 1200.
 */
@Composable
fun FleetCardPaymentBottomSheetContent(
    card: PaymentMethod.FleetCard?,
    isBiometryEnabled: Boolean,
    biometryData: Flow<PaymentMethodBiometryData>,
    onToggleBiometry: (Boolean) -> Unit,
    onContinue: (String, LicensePlateState, String, Long?) -> Unit,
    onCloseClick: () -> Unit,
    vehicleNumber: LicensePlateState,
    modifier: Modifier = Modifier,
    biometricPromptState: BiometricPromptState = rememberBiometricPromptState(),
) {
    // rememberSaveable keeps the typed values across recreation. The plate is not held here: it
    // comes from the caller as a LicensePlateState, which keeps its own text and error.
    val pin = rememberSaveable {
        mutableStateOf("")
    }
    val drivingLicense = rememberSaveable {
        mutableStateOf("")
    }
    val mileage = rememberSaveable {
        mutableStateOf("")
    }
    // Keyed on card, so a different card rebuilds the check. The PIN must be non-blank. The plate
    // is validated only when the card requires it, and mileage must be non-blank only when the
    // card requires it. The driving license takes no part in this check. Example: with card null
    // both flags read as false, so any non-blank PIN makes the form valid.
    val isFormValid = remember(card) {
        derivedStateOf {
            pin.value.isNotBlank() &&
                    (if (card?.isVehicleNumberRequired == true) vehicleNumber.validate() else true) &&
                    !(card?.isMileageRequired == true && mileage.value.isBlank())
        }
    }
    // Biometric data fills in the PIN and continues right away when the rest of the form is valid
    LaunchedEffect(biometryData, isFormValid) {
        // collectLatest drops work for an older emission when a newer one arrives. The whole
        // effect restarts when the flow or the isFormValid object changes. Validity is read after
        // the PIN is written, so the biometric PIN counts toward it.
        biometryData.collectLatest {
            pin.value = it.pin
            if (isFormValid.value) {
                onContinue(it.pin, vehicleNumber, drivingLicense.value, mileage.value.toLongOrNull())
            }
        }
    }
    Surface(
        modifier = modifier,
        shape = RoundedSheetShape,
    ) {
        // imePadding lifts the column, and so the continue button, above the software keyboard.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 32.dp)
                .imePadding(),
        ) {
            BottomSheetNavigationButtons(
                onClose = onCloseClick,
                iconColor = OmniAppTheme.colors.text
            )
            VerticalSpacer(32.dp, Modifier)
            // Availability decides whether the biometry toggle is shown at all. isBiometryEnabled
            // only sets its checked state.
            val biometryEnabled = biometricPromptState.isAvailable()
            // weight(1f) gives the scrolling fields whatever height is left, so the continue
            // button stays pinned below them.
            FleetCardPaymentScrollableContent(
                card = card,
                showBiometryAlert = biometryEnabled,
                isBiometryEnabled = isBiometryEnabled,
                pin = pin.value,
                vehicleNumber = vehicleNumber,
                mileage = mileage.value,
                drivingLicense = drivingLicense.value,
                onPinChange = { pin.value = it },
                onDrivingLicenceChange = { drivingLicense.value = it },
                onMileageChange = { mileage.value = it },
                onToggleBiometry = onToggleBiometry,
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 32.dp),
            )
            // Sends the same four values as the biometry path, but only while isFormValid allows
            // the click.
            OmniPrimaryButton(
                onClick = {
                    onContinue(pin.value, vehicleNumber, drivingLicense.value, mileage.value.toLongOrNull())
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = isFormValid.value,
                content = {
                    Text(text = stringResource(id = R.string.omni_continue))
                },
            )
        }
    }
}

/**
 * Stateless: every value comes in as a parameter, and every edit goes back out through a callback
 * to the sheet that owns the state.
 */
@Composable
fun FleetCardPaymentScrollableContent(
    card: PaymentMethod.FleetCard?,
    showBiometryAlert: Boolean,
    isBiometryEnabled: Boolean,
    pin: String,
    vehicleNumber: LicensePlateState,
    mileage: String,
    drivingLicense: String,
    onPinChange: (String) -> Unit,
    onDrivingLicenceChange: (String) -> Unit,
    onMileageChange: (String) -> Unit,
    onToggleBiometry: (Boolean) -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState())
    ) {
        FleetCardPaymentHeaderSection()
        FleetCardPaymentCardSection(
            paymentMethod = card,
            modifier = Modifier.padding(top = 32.dp)
        )
        // The PIN box is always shown, matching the validity rule that always needs a PIN.
        PinBox(
            pin = pin,
            onPinChange = onPinChange
        )
        // Shown under the same flag that makes the plate part of validation. Text, error and
        // clearing all go through the LicensePlateState. remember keeps one clearError reference
        // until the state object changes.
        if (card?.isVehicleNumberRequired == true) {
            OmniTextField(
                text = vehicleNumber.value,
                onTextChanged = vehicleNumber::onTextChanged,
                labelRes = R.string.payment_fleetcard_field_license_plate,
                error = vehicleNumber.error.value.displayValue(),
                onInput = remember(vehicleNumber) { vehicleNumber::clearError },
                modifier = Modifier.padding(top = 24.dp),
                visualTransformation = VisualTransformation(::formatPlateNumber),
                validator = rememberOmniTextInputValidator(),
                capitalization = KeyboardCapitalization.Characters,
            )
        }
        if (card?.isMileageRequired == true) {
            OmniTextField(
                text = mileage,
                onTextChanged = { onMileageChange(filterDigits(12, it)) },
                labelRes = R.string.payment_fleetcard_field_mileage,
                modifier = Modifier.padding(top = 24.dp),
                keyboardType = KeyboardType.Number,
            )
        }
        // The last field, so it uses the Done action. It has wider top spacing than the fields
        // above it.
        if (card?.drivingLicenseRequired == true) {
            OmniTextField(
                text = drivingLicense,
                onTextChanged = { onDrivingLicenceChange(filterDigits(10, it)) },
                labelRes = R.string.payment_fleetcard_field_driving_license,
                modifier = Modifier.padding(top = 40.dp),
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            )
        }
        // Controlled by the device check made in the sheet, not by whether biometry is already
        // switched on.
        if (showBiometryAlert) {
            BiometryAlertBox(
                modifier = Modifier.padding(top = 24.dp),
                checked = isBiometryEnabled,
                onToggleBiometry = onToggleBiometry,
            )
        }
    }
}

/**
 * Draws only the static title and subtitle strings.
 */
@Composable
fun FleetCardPaymentHeaderSection(
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.payment_fleetcard_title),
            style = OmniAppTheme.typography.title
        )
        Text(
            text = stringResource(R.string.payment_fleetcard_subtitle),
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.subtitle,
            modifier = Modifier.padding(top = 16.dp)
        )
    }
}

/**
 * Accepts any PaymentMethod but draws a card only for a FleetCard. Null or any other type leaves
 * an empty box.
 */
@Composable
fun FleetCardPaymentCardSection(
    paymentMethod: PaymentMethod?,
    modifier: Modifier = Modifier,
    heightFraction: Float = 0.5f,
) {
    BoxWithConstraints(modifier) {
        // Builds the card's modifier from the box's constraints with the given fraction, which is
        // 0.5 unless the caller passes another.
        val cardModifier = this.heightFraction(heightFraction)
        if (paymentMethod is PaymentMethod.FleetCard) {
            FleetCardView(
                card = paymentMethod,
                onClick = {},
                modifier = cardModifier,
            )
        }
    }
}
