/*
 * Shows a bottom sheet where the user edits a license plate before a wash purchase. The stateful
 * entry point gets the wash view model, seeds a local plate state from the view model's current
 * input, and passes that state with close and confirm callbacks to a stateless content composable.
 * The content only renders and forwards events. The edited text reaches the view model only when
 * confirm passes validation; closing never writes it back.
 */
package app.wash.purchase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import app.wash.LicensePlateState
import app.wash.rememberLicensePlate
import org.koin.androidx.compose.koinViewModel
import time.displayValue
import transform.formatPlateNumber
import ui.components.BottomSheetCloseButton
import ui.components.OmniPrimaryButton
import ui.components.OmniTextField
import ui.components.RoundedSheetShape
import ui.components.rememberOmniTextInputValidator
import wash.WashViewModel

/**
 * The default view model is resolved from navBackStackEntry's store, so this sheet uses the
 * instance held by that entry rather than one of its own.
 */
@Composable
fun ChangeLicensePlateBottomSheet(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    navBackStackEntry: NavBackStackEntry,
    viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // The local state starts from the view model's current plate input, so edits stay local until
    // confirmed.
    val licensePlate = rememberLicensePlate(viewModel.licensePlateInput.value)
    ChangeLicensePlateBottomSheetContent(
        licensePlate = licensePlate,
        onClose = { viewModel.closeBottomSheet(false) },
        onConfirm = {
            if (licensePlate.validate()) {
                // The write-back happens only after validate() returns true; on failure nothing is
                // stored and the sheet stays open so the error can show.
                viewModel.licensePlateInput.value = licensePlate.value
                // Passes true here, unlike the close path, which passes false.
                viewModel.closeBottomSheet(true)
            }
        },
        modifier = modifier,
        values = values
    )
}

/**
 * Holds no state of its own: text, error and validation all live in licensePlate, and the buttons
 * only call the given callbacks.
 */
@Composable
fun ChangeLicensePlateBottomSheetContent(
    licensePlate: LicensePlateState,
    onClose: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    Surface(modifier, shape = RoundedSheetShape) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, top = 16.dp, end = 32.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // The 16.dp x offset pushes the button into the column's 32.dp end padding, so it sits
            // 16.dp from the sheet's edge.
            BottomSheetCloseButton(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.End)
                    .offset(16.dp),
                showBackground = false,
                iconColor = OmniAppTheme.colors.text
            )
            Text(
                text = stringResource(R.string.wash_setup_confirm_license_plate_title),
                style = OmniAppTheme.typography.titleStyle,
                modifier = Modifier.padding(top = 4.dp)
            )
            Text(
                text = stringResource(R.string.wash_setup_license_plate_subtitle),
                style = OmniAppTheme.typography.bodyStyle,
                color = OmniAppTheme.colors.secondaryText,
                modifier = Modifier.padding(top = 16.dp)
            )
            // The visual transformation formats only what is displayed, so licensePlate.value
            // keeps the unformatted text; remember keeps the clearError reference stable while
            // licensePlate is the same object.
            OmniTextField(
                text = licensePlate.value,
                onTextChanged = licensePlate::onTextChanged,
                modifier = Modifier.padding(
                    top = 56.dp, bottom = 24.dp
                ),
                labelRes = R.string.payment_fleetcard_field_license_plate,
                onInput = remember(licensePlate) { licensePlate::clearError },
                error = licensePlate.error.value.displayValue(),
                capitalization = KeyboardCapitalization.Characters,
                imeAction = ImeAction.Done,
                validator = rememberOmniTextInputValidator(),
                visualTransformation = VisualTransformation(::formatPlateNumber)
            )
            Spacer(Modifier.height(24.dp))
            OmniPrimaryButton(
                onClick = onConfirm,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(56.dp),
            ) {
                Text(text = stringResource(R.string.wash_setup_license_plate_button_next))
            }
            // Adds the caller's bottom padding to the fixed gap, e.g. 40.dp plus a 24.dp inset
            // gives 64.dp.
            Spacer(Modifier.height(40.dp + values.calculateBottomPadding()))
        }
    }
}
