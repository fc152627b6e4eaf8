/*
 * Shows the data loss warning content, where both cancel and close navigate back. The reject
 * action records an analytics event and logs a warning. It then clears the pending migration and
 * sends the home destination through the view model's message sender.
 */
package app.migration.bankid

import analytics.presentation.rememberTracker
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.event.AccountMigrationEvent
import timber.log.Timber
import app.migration.warning.DataLossWarningContent
import nav.destination.HomeDestination
import org.koin.androidx.compose.koinViewModel

@Composable
/** Shows a warning bottom sheet with the consequences of continuing the migration. */
fun MigrationViaBankIdDataLossWarningBottomSheet(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues,
    navBackStackEntry: NavBackStackEntry,
    viewModel: MigrationViaBankIdViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    val eventListener = rememberTracker()

    // A local function, so that it can be passed by reference to onRejectMigrationClick.
    fun onReject() {
        eventListener.dispatch(AccountMigrationEvent.LegacyAccountMigrationReject)
        Timber.w("User rejected migration request!")

        // Drops the stored pending sign-up before leaving for home.
        viewModel.pendingOperation = null
        viewModel.messageSender.invokeInScope(viewModel.viewModelScope, HomeDestination)
    }

    DataLossWarningContent(
        contentPadding = paddingValues,
        modifier = modifier,
        onCancelClick = viewModel::navigateBack,
        onCloseClick = viewModel::navigateBack,
        onRejectMigrationClick = ::onReject,
    )
}
