/*
 * Error callback that maps a failure to a message, marks the progress state as Error and forwards
 * a dismissible message to the navigation state holder.
 */
package settings.presentation

import account.MarketingConsents
import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import app.usecase.UseCase
import time.UiState

class UpdateFailureHandler(private val viewModel: ContactDetailsViewModel) :
    (Throwable) -> Unit {
  override fun invoke(cause: Throwable) {
    val message = viewModel.sessionStore.toErrorMessage(cause, null)
    viewModel.progressState.value = UiState.Error<MarketingConsents>(message = message)
    // A null message returns early, so the failure sets only the Error progress state.
    UseCase.invokeInScope(
        viewModel.navigationStateHolder,
        viewModel.viewModelScope,
        DismissibleMessage(message ?: return),
    )
  }
}
