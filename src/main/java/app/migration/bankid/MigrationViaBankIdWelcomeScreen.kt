package app.migration.bankid

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.migration.warning.MigrationWelcomeScreenContent
import app.event.AccountMigrationEvent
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
                viewModel.qrCodeGenerator.dispatch(AccountMigrationEvent.LegacyAccountMigrationEntered)
    }

    // Both buttons only send a MigrationNavigationRoutes route through the view model's route
    // sender, in viewModelScope.
    MigrationWelcomeScreenContent(
        onMigrateClick = {
            viewModel.messageSender.invokeInScope(
                viewModel.viewModelScope,
                MigrationRoute.MigrationViaBankIdRoute
            )
        },
        onDoNotMigrateClick = {
            viewModel.messageSender.invokeInScope(
                viewModel.viewModelScope,
                MigrationRoute.MigrationViaBankIdDataLossWarningRoute
            )
        },
        modifier = modifier,
        contentPadding = values
    )
}
