/*
 * Shows the wash migration form, where the user enters a license plate and starts a transfer of
 * purchases through PurchaseViewModel. WashMigrationScreen connects the view model to the
 * stateless WashMigrationScreenContent: the license plate state flows down, and the transfer and
 * cancel callbacks flow back up to the view model. The view model's selectedPaymentState decides
 * whether a system back press may cancel, and it also drives a progress dialog drawn over the
 * content. The view model is obtained through Koin with the navigation back stack entry as its
 * store owner, so it lasts as long as that entry.
 */
package features.wash.migration

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import analytics.presentation.TrackEffect
import app.event.WashEvent
import app.theme.OmniAppTheme
import app.utils.textResource
import androidx.compose.ui.text.input.VisualTransformation
import app.wash.LicensePlateState
import se.q8.mobileapp.R
import org.koin.androidx.compose.koinViewModel
import time.UiState
import time.UiText
import time.displayValue
import transform.formatPlateNumber
import ui.components.OmniPrimaryButton
import ui.components.OmniTextField
import ui.components.UiScreenBottomContentPadding
import ui.components.UiScreenTopContentPadding
import ui.components.UiStatelessScreen
import ui.components.AlertBoxInfo
import ui.components.rememberOmniTextInputValidator
import ui.components.showProgressAnimationDialog
import wash.PurchaseViewModel

@Composable
internal fun WashMigrationScreen(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    viewModel: PurchaseViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // Back navigation is ignored while the migration is loading.
    BackHandler(
        enabled = true,
        onBack = {
            if (viewModel.selectedPaymentState.value !is UiState.Loading) viewModel.cancelMigration()
        },
    )

    // Sends the WashEvent.LegacyWashMigrationBegin analytics event through TrackEffect's onEnter
    // hook.
    TrackEffect(onEnter = WashEvent.LegacyWashMigrationBegin)

    // The toolbar back button calls cancelMigration directly, without the loading check used for
    // system back. After the content, a progress dialog is drawn from selectedPaymentState: a null
    // state becomes UiState.Idle(), and the dismiss callback does nothing.
    WashMigrationScreenContent(
        licensePlate = viewModel.licensePlateState,
        modifier = modifier,
        onTransferClick = viewModel::transferPurchases,
        onBackClick = viewModel::cancelMigration,
    )

    (viewModel.selectedPaymentState.value ?: UiState.Idle()).showProgressAnimationDialog(onDismiss = {})
}

@Composable
internal fun WashMigrationScreenContent(
    licensePlate: LicensePlateState,
    modifier: Modifier = Modifier,
    onTransferClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Remembered so the scroll position is kept across recompositions.
    val scroll = rememberScrollState()

    UiStatelessScreen(
        modifier = modifier,
        title = UiText.Dynamic(R.string.wash_title),
        onBackClick = onBackClick,
    ) {
        // imePadding comes before verticalScroll, so the keyboard inset shrinks the scrolling
        // viewport and the field and button can still be scrolled into view above the keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .imePadding()
                .verticalScroll(scroll)
        ) {
            UiScreenTopContentPadding()

            Text(
                text = stringResource(R.string.wash_migrate_subtitle),
                color = OmniAppTheme.colors.secondaryText,
                style = OmniAppTheme.typography.mediumParagraph,
                modifier = Modifier.padding(bottom = 24.dp),
            )

            // The stored value stays raw, and formatPlateNumber changes only what is displayed,
            // because a VisualTransformation does not alter the text state. Each input clears any
            // earlier error, and the error text comes from the state's error value through
            // displayValue.
            OmniTextField(
                text = licensePlate.value,
                onTextChanged = licensePlate::onTextChanged,
                labelRes = R.string.payment_fleetcard_field_license_plate,
                modifier = Modifier.padding(bottom = 24.dp),
                onInput = licensePlate::clearError,
                error = licensePlate.error.value.displayValue(),
                capitalization = KeyboardCapitalization.Characters,
                imeAction = ImeAction.Done,
                validator = rememberOmniTextInputValidator(),
                visualTransformation = VisualTransformation(::formatPlateNumber),
            )

            AlertBoxInfo(
                text = textResource(R.string.wash_migrate_caption),
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(modifier = Modifier.height(32.dp))

            // The label is uppercased at runtime, so the string resource itself can use any case.
            OmniPrimaryButton(
                onClick = onTransferClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                content = {
                    Text(
                        text = stringResource(R.string.wash_migrate_button).uppercase(),
                    )
                },
            )

            UiScreenBottomContentPadding()
        }
    }
}
