package app.migration.bankid

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.migration.warning.MigrationWelcomeContent
import app.navigation2.EntryPointEffect
import org.koin.androidx.compose.koinViewModel

/**
 * Welcome screen of the migration via BankID.
 * Lets the user start the migration or open the data loss warning.
 */
@Composable
fun MigrationViaBankIdWelcomeScreen(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    viewModel: MigrationViaBankIdViewModel = koinViewModel()
) {
    // Tells the view model that the welcome screen is shown.
    EntryPointEffect {
        // Sent in viewModelScope so the event is tied to the view model's lifetime rather than to
        // this composition.
        viewModel.eventSender.send(viewModel.viewModelScope, WelcomeScreenShown)
    }

    // Both buttons only send a MigrationNavigationRoutes route through the view model's route
    // sender, in viewModelScope.
    MigrationWelcomeContent(
        onMigrateClick = {
            viewModel.routeMessageSender.invokeInScope<MigrationNavigationRoutes>(
                viewModel.viewModelScope,
                MigrationViaBankIdRoute
            )
        },
        onDoNotMigrateClick = {
            viewModel.routeMessageSender.invokeInScope<MigrationNavigationRoutes>(
                viewModel.viewModelScope,
                MigrationViaBankIdDataLossWarningRoute
            )
        },
        modifier = modifier,
        paddingValues = values
    )
}
