package activebooking

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import errors.ErrorMapper
import time.UiState

internal class ErrorHandlerAction(
  private val viewModel: EndRentalViewModel
) : (Throwable) -> Unit {

  override fun invoke(error: Throwable) {
    // Loading is cleared first, so it stops even if error mapping throws.
    viewModel.isLoading.value =
      UiState.Idle(null)

    // The error is mapped through the view model's messages and shown dismissibly.
    val message = ErrorMapper.map(error, viewModel.errorMessages)

    viewModel.messageUseCase.invokeInScope(viewModel.viewModelScope, DismissibleMessage(message))
  }
}
