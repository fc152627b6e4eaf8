/*
 * Continues a BankID sign-up. Reviewer mode stays in the app. Any other mode opens the BankID app
 * through a bankid URI carrying the auto-start token. If no app can handle that URI, it navigates
 * to the fallback destination instead.
 */
package account.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import app.usecase.UseCase
import nav.destination.Destination
import onboarding.signup.SignUpDefaults
import onboarding.signup.SignUpMode
import time.UiState

internal class BankIdLaunchHandler(
    private val viewModel: AccountViewModel,
    private val nextScreen: AuthMode,
    private val context: Context,
    private val fallbackAction: Destination,
) : Function1<SignUpMode, Unit> {

    override fun invoke(handle: SignUpMode) {
        // Reviewer mode calls handleUserState with SignUpDefaults.DEFAULT and leaves the UI state
        // untouched.
        val isReviewerMode = handle == SignUpMode.ReviewerMode
        if (isReviewerMode) {
            viewModel.handleUserState(nextScreen, SignUpDefaults.DEFAULT)
        } else {
            // Opens the BankID app with the auto-start token.
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW

                val token = handle.token
                data = "bankid:///?autostarttoken=${token}&redirect=null".toUri()

                // Without this flag, starting an activity from a context that is not an Activity
                // throws.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            try {
                context.startActivity(intent)
                // This is recorded only after startActivity returns, so a missing BankID app
                // leaves pendingOperation unchanged.
                viewModel.pendingOperation = nextScreen
            } catch (e: ActivityNotFoundException) {
                UseCase.invokeInScope(viewModel.navigator, viewModel.viewModelScope, fallbackAction)
            }

            // Reached after either the launch or the fallback, so the UI returns to idle in both
            // cases.
            viewModel.setUiState(UiState.Idle(null))
        }
    }
}
