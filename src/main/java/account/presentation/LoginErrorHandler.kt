/*
 * Handles BankID log-in errors for AccountViewModel by resetting the UI to Idle, then either
 * switching to sign-up or showing a mapped message.
 */
package account.presentation

import exceptions.SignupRequiredException
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber
import se.q8.mobileapp.R
import time.UiState

class LoginErrorHandler(
    val viewModel: AccountViewModel
) : (Throwable) -> Unit
{
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to log in!")
        viewModel.setUiState(UiState.Idle(null))
        // An account that does not exist yet sends the user to sign-up with an explanatory string.
        if (e is SignupRequiredException) {
            viewModel.viewModelScope.launch(
                block = SwitchToSignUpCoroutine(viewModel, R.string.sign_up_error_account_does_not_exist)
            )
        } else {
            // A message is shown only when the mapper returns one.
            viewModel.errorMapper.toErrorMessage(e, null, BankIdErrorMapper)?.let(viewModel::showMessage)
        }
    }
}
