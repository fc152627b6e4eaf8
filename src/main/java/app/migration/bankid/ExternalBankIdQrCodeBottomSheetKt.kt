/*
 * Shows the external BankID migration QR sheet using the activity-scoped migration view model;
 * closing it cancels polling, clears the pending operation, then navigates up.
 */
package app.migration.bankid

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import app.noop.ExternalBankIdQrCodeBottomSheetContent
import app.di9.activityStoreOwner
import time.UiState
import nav.destination.Up
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R

@Composable
fun ExternalBankIdQrCodeBottomSheet(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(),
) {
    val activityStoreOwner = activityStoreOwner()
    val viewModel: MigrationViaBankIdViewModel = koinViewModel(viewModelStoreOwner = activityStoreOwner)
    // The empty handler consumes system back, so the sheet can only be closed through the callback
    // below.
    BackHandler { }
    val title = stringResource(R.string.external_bank_id_migrate_title)
    val qrResource = viewModel.qrCodeState.value
    // A null QR state is shown as Idle.
    ExternalBankIdQrCodeBottomSheetContent(title, qrResource ?: UiState.Idle(), {
        viewModel.pollingManager.cancel()
        viewModel.pendingOperation = null
        viewModel.messageSender.invokeInScope(viewModel.viewModelScope, Up)
    }, modifier, paddingValues)
}
