package app.migration.bankid

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.usecase.UseCase
import nav.destination.Destination
import onboarding.signup.SignUpMode
import time.UiState

/**
 * Handler called when the BankID autostart token has been retrieved.
 *
 * It performs the following operations:
 * 1. Constructs a deep link intent to open the BankID app with the autostart token
 * 2. Starts the BankID app in a new task and marks [operation] as pending
 * 3. If the BankID app cannot be found, navigates to [errorHandler]
 * 4. Sets the screen state to Idle
 *
 * @param context Android context used to start the BankID app activity
 * @param viewModel The view model whose state is updated
 * @param operation The sign-up operation that becomes pending
 * @param errorHandler Destination shown if the BankID app cannot be found
 */
class LaunchBankIdAppAction(
    private val context: Context,
    private val viewModel: MigrationViaBankIdViewModel,
    private val operation: PendingBankIdSignUp,
    private val errorHandler: Destination,
) : (SignUpMode) -> Unit {
    /**
     * Launches the BankID app with the provided autostart token.
     *
     * @param token The BankID autostart token
     */
    override fun invoke(token: SignUpMode) {
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            // The auto-start token goes into the autostarttoken parameter of the bankid URI.
            data = Uri.parse("bankid:///?autostarttoken=${token.token}&redirect=null")
            // NEW_TASK lets startActivity work from a context that is not an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        try {
            context.startActivity(intent)
            // Set only after the app actually starts, so collecting happens only for a launched
            // sign-up.
            viewModel.pendingOperation = operation
        } catch (e: ActivityNotFoundException) {
            // No activity handles the bankid URI, so the operation stays unset and errorHandler is
            // shown.
            UseCase.invokeInScope(viewModel.messageSender, viewModel.viewModelScope, errorHandler)
        }
        // Runs on both paths, ending the Loading set by ClearBankIdStateAction.
        viewModel.setScreenState(UiState.Idle())
    }
}
