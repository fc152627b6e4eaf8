/*
 * Shows the QR code for the pending BankID operation, with a title matching log-in or sign-up, and
 * reads its state from the shared account view model. Only the cancel button closes the sheet.
 */
package bankid

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope

import account.presentation.AccountViewModel
import account.presentation.AuthMode
import app.noop.ExternalBankIdQrCodeBottomSheetContent
import app.di9.activityStoreOwner
import time.UiState
import app.usecase.UseCase
import nav.destination.Up
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import time.UiText
import time.displayValue

/** Bottom sheet with the external BankID QR code. Closing it cancels the pending BankID operation and navigates up. */
@Composable
fun ExternalBankIdQrCodeBottomSheet(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
) {
    // Scoped to the activity's store, so this is the same view model instance that other
    // destinations with that owner use.
    val viewModel: AccountViewModel = koinViewModel(viewModelStoreOwner = activityStoreOwner())

    // An empty handler consumes system back, so back does nothing here.
    BackHandler { /* Non-cancellable */ }

    // Cancel first stops polling, then clears the pending operation and BankID user, and only then
    // navigates up in the view model's scope; a missing QR state is shown as Idle.
    ExternalBankIdQrCodeBottomSheetContent(
        title = when (viewModel.pendingOperation) {
            is AuthMode.LogInMode  -> UiText.Dynamic(R.string.external_bank_id_log_in_title)
            is AuthMode.SignUpMode -> UiText.Dynamic(R.string.external_bank_id_sign_up_title)
            // With no pending operation the title falls back to plain text instead of a string
            // resource.
            null                   -> UiText.Plain("")
        }.displayValue(),
        qrCode = viewModel.dialogState.value ?: UiState.Idle(),
        onCancelClick = {
            viewModel.pollingController.cancel()
            viewModel.pendingOperation = null
            viewModel.bankIdUser = null
            UseCase.invokeInScope(viewModel.navigator, viewModel.viewModelScope, Up)
        },
        modifier = modifier,
        paddingValues = values,
    )
}
