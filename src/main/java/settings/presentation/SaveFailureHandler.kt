/*
 * Error callback for saving a phone number: it logs the failure together with the current phone
 * value, builds a message with ErrorMessageMapper, shows that message as the bottom sheet's Error
 * and reports it as a dismissible message.
 */
package settings.presentation

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import app.usecase.UseCase
import timber.log.Timber
import time.UiState

class SaveFailureHandler(private val viewModel: PhoneNumberViewModel) :
    (Throwable) -> Unit {
  override fun invoke(cause: Throwable) {
    Timber.e(
        cause,
        "Failed to update telephone number to %s!",
        viewModel.phoneState.value
    )
    val message =
        viewModel.sessionStore.toErrorMessage(
            cause,
            null,
            ErrorMessageMapper.instance,
        )
    viewModel.bottomSheetState.value = UiState.Error<Unit>(message = message)
    // When no message results, the elvis return ends the call before the use case runs, so only
    // the sheet's Error state is set.
    UseCase.invokeInScope(
        viewModel.analyticsTracker,
        viewModel.viewModelScope,
        DismissibleMessage(message ?: return),
    )
  }
}
