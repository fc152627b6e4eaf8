package app.migration.bankid

import onboarding.signup.BankIdCollectResult
import time.UiState

/**
 * Handler called when the user is collected from BankID.
 *
 * This class is used as the `onSuccess` callback in [CollectUserConfigurator].
 * It sets the screen state to Idle and passes the result to the view model.
 */
class UserStatusHandler(
    private val viewModel: MigrationViaBankIdViewModel
) : (BankIdCollectResult) -> Unit {
    /**
     * Invoked when user collection succeeds.
     *
     * @param user The collected BankID user data
     */
    override fun invoke(user: BankIdCollectResult) {
        // Idle is set first so handleCollectUserStatus can change it; that call throws if no
        // operation is pending.
        viewModel.setScreenState(UiState.Idle())
        viewModel.handleCollectUserStatus(user)
    }
}
