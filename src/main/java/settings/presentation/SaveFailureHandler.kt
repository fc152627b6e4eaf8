package settings.presentation

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import app.usecase.UseCase
import errors.ErrorMapper
import timber.log.Timber
import time.UiState

class SaveFailureHandler(private val viewModel: PhoneNumberUpdateViewModel) :
    (Throwable) -> Unit {
  override fun invoke(cause: Throwable) {
    // Logs the attempted number with the cause before the error is mapped.
    Timber.e(
        cause,
        "Failed to update telephone number to %s!",
        viewModel.phoneNumber.value
    )
    val profileRepoField = viewModel.profileRepository
    val message =
        ErrorMapper.map(
            cause,
            profileRepoField,
            ErrorMessageMapper.instance,
            2,
        )
    // The same message is both stored in the save state and shown as a dismissible message.
    viewModel.saveStateHolder.value = UiState.Error<Unit>(errorMessage = message)
    UseCase.launch(
        viewModel.saveCommand,
        viewModel.viewModelScope,
        DismissibleMessage(message),
    )
  }
}
