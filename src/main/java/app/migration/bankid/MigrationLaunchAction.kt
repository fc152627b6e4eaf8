package app.migration.bankid

import androidx.lifecycle.viewModelScope

/**
 * Starts the Bank ID QR code request for the migration.
 *
 * @param args The data used to migrate the account.
 * @param viewModel The view model that starts the request.
 */
class MigrationLaunchAction(
    private val viewModel: MigrationViaBankIdViewModel,
    private val args: PendingBankIdSignUp,
) : () -> Unit {

    /**
     * isRetry is always true here. MigrationBankIdLaunchHandler passes it on to
     * pollingManager.setMigrationInProgress.
     */
    override fun invoke() {
        val config = MigrationQrCodeActionsConfigurer(
            viewModel = viewModel,
            args = args,
            isRetry = true
        )

        viewModel.tokenProvider.launch(viewModel.viewModelScope, config)
    }
}
