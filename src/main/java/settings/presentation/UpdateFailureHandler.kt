package settings.presentation

import account.MarketingConsents
import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import app.usecase.UseCase
import errors.ErrorMapper
import time.UiState

class UpdateFailureHandler(private val viewModel: MarketingConsentsViewModel) :
    (Throwable) -> Unit {
  override fun invoke(cause: Throwable) {
    // Same mapping arguments as ErrorStateHandler, so both show matching messages.
    val message = ErrorMapper.map(cause, viewModel.sessionStore, null, 6)
    // The failure is stored in the consent state and also shown as a dismissible message.
    viewModel.consentState.value = UiState.Error<MarketingConsents>(errorMessage = message)
    UseCase.launch(
        viewModel.saveCommand,
        viewModel.viewModelScope,
        DismissibleMessage(message),
    )
  }
}
