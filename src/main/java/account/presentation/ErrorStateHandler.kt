/*
 * Error callback for SessionViewModel use cases that maps the failure through accountRepository
 * with RemoveCardErrorMapper. It shows the result as a dismissible message and moves bankIdState
 * to Error.
 */
package account.presentation

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import app.usecase.UseCase
import time.UiState

class ErrorStateHandler(
    private val viewModel: SessionViewModel
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val errorText = viewModel.accountRepository.toErrorMessage(
            e,
            null,
            RemoveCardErrorMapper
        )
        // If the mapping yields null, the handler returns here, so no message is sent and
        // bankIdState stays as it was.
        val message = DismissibleMessage(errorText ?: return)
        UseCase.invokeInScope(
            useCase = viewModel.navigator,
            scope = viewModel.viewModelScope,
            arg = message,
        )
        viewModel.bankIdState.value = UiState.Error<Unit>(message = errorText)
    }
}
