/*
 * On failure, returns the loading state to idle, turns the error into a message while passing a
 * generic error text, and posts that message as a dismissible message in the view model's scope.
 */
package activebooking

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import se.q8.mobileapp.R
import time.UiState
import time.UiText

internal class ErrorHandlerAction(
  private val viewModel: ActiveBookingViewModel
) : (Throwable) -> Unit {

  override fun invoke(error: Throwable) {
    viewModel.isLoading.value =
      UiState.Idle(null)

    val message = viewModel.rentalRepository.toErrorMessage(error, UiText.Dynamic(R.string.error_generic))!!

    viewModel.doorRepository.invokeInScope(viewModel.viewModelScope, DismissibleMessage(message))
  }
}
