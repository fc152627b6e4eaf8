/*
 * Handles a failed lock call by resetting unlockState. It then turns the throwable into text with
 * lockUseCase and falls back to the generic error string when that returns null. The result is
 * wrapped as a dismissible message and passed to errorHandler in the view model's scope.
 */
package activebooking

import androidx.lifecycle.viewModelScope
import se.q8.mobileapp.R
import time.UiState
import time.UiText
import app.message.DismissibleMessage
import app.usecase.UseCase

internal class ErrorLambda(private val viewModel: ActiveRentalViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val error = throwable
        // The unlock state goes back to Idle before any message is shown.
        viewModel.unlockState.value = UiState.Idle(null)
        val uiError = viewModel.lockUseCase.toErrorMessage(error, null) ?: UiText.Dynamic(R.string.error_generic)
        val message = DismissibleMessage(uiError)
        UseCase.invokeInScope(
            viewModel.errorHandler,
            viewModel.viewModelScope,
            message,
        )
    }
}
