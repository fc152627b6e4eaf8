package app.migration.bankid

import analytics.presentation.rememberTracker
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.event.MigrationEvent
import timber.log.Timber
import app.migration.warning.DataLossWarningContent
import nav.destination.HomeDestination
import org.koin.androidx.compose.koinViewModel

/**
 * The view model is scoped to navBackStackEntry, so it is shared with anything else using that
 * entry as owner and is cleared when the entry is popped.
 */
@Composable
/** Shows a warning bottom sheet with the consequences of continuing the migration. */
fun MigrationViaBankIdDataLossWarningBottomSheet(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues,
    navBackStackEntry: NavBackStackEntry,
    viewModel: MigrationViaBankIdViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    val eventListener = rememberTracker()

    fun onReject() {
        eventListener.dispatch(MigrationEvent.Rejected)
        Timber.w("User rejected migration request!")

        // The sign-up state is reset before navigating, so it is already cleared when the app goes
        // to HomeDestination.
        viewModel.signUpState.reset()
        viewModel.navigateUseCase(viewModel.viewModelScope, HomeDestination)
    }

    DataLossWarningContent(
        paddingValues = paddingValues,
        modifier = modifier,
        onContinue = viewModel::navigateBack,
        navigateBack = viewModel::navigateBack,
        onReject = ::onReject,
    )
}
