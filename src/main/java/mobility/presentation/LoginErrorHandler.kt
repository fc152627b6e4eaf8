/*
 * Handles a failed mobility login. Every failure is logged. A signup-required failure resets the
 * screen to idle and launches navigation to signup. Any other failure becomes an error state, and
 * its retry runs the login again for the same user.
 */
package mobility.presentation

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.R
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import timber.log.Timber
import app.mobility.account.SignupRequiredException
import kotlinx.coroutines.launch
import time.UiState
import time.UiText

internal class LoginErrorHandler(
  private val viewModel: MobilityEntryPointViewModel,
  private val user: CurrentUser,
) : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    Timber.e(e, "Mobility login failed!")

    when (e) {
      is SignupRequiredException -> {
        // User needs to complete signup
        viewModel.setState(UiState.Idle(null))
        Timber.d("Will navigate to signup.")
        // Navigation runs in the view model's scope, so it is cancelled if the view model is
        // cleared before it finishes.
        viewModel.viewModelScope.launch {
          NavigateToSignUpRoutine(viewModel)(this)
        }
      }

      else -> {
        // Map exception to user-friendly error message
        val errorMessage = viewModel.accountRepository.toErrorMessage(e, null)
        val errorTitle = UiText.Dynamic(R.string.mobility_error_login_failure)

        viewModel.setState(
          UiState.Error(
            header = errorTitle,
            message = errorMessage,
            retry = MobilityLoginAction(viewModel, user)
          )
        )
      }
    }
  }
}
