/*
 * Runs when a BankID migration finishes. It dispatches the completion event, resets the screen
 * state to Idle, calls finishMigration on the analytics tracker and reschedule on the error
 * mapper, then navigates to onboarding or home.
 */
package app.migration.bankid

import androidx.lifecycle.viewModelScope
import app.event.AccountMigrationEvent
import nav.destination.HomeDestination
import nav.destination.Route
import time.UiState
import timber.log.Timber

/**
 * Implemented as a (Unit) -> Unit so it can be passed where such a callback is expected; the
 * argument is ignored.
 */
class MigrationCompleteHandler(private val viewModel: MigrationViaBankIdViewModel) :
    (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        viewModel.qrCodeGenerator.dispatch(AccountMigrationEvent.LegacyAccountMigrationComplete)
        viewModel.setScreenState(UiState.Idle(null))
        viewModel.analyticsTracker.finishMigration()
        viewModel.errorMapper.reschedule()

        // Onboarding wins when storage reports it should still be shown; otherwise navigation goes
        // to home.
        if (viewModel.onboardingStorage.shouldShowOnboarding()) {
            Timber.d("Will navigate to onboarding after migration.")
            viewModel.messageSender.invokeInScope(
                viewModel.viewModelScope,
                Route.Onboarding,
            )
        } else {
            Timber.d("Will navigate to home after migration.")
            viewModel.messageSender.invokeInScope(
                viewModel.viewModelScope,
                HomeDestination,
            )
        }
    }
}
