package account.presentation

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import app.usecase.UseCase
import errors.toUiText
import time.UiState

class ErrorStateHandler(
    private val viewModel: SessionViewModel
) : (Throwable) -> Unit {
    /**
     * The same text is posted as a dismissible message and stored in the error state, so both show
     * one wording.
     */
    override fun invoke(e: Throwable) {
        val errorText = e.toUiText(
            viewModel.accountRepository,
            RemoveCardErrorMapper
        )
        val message = DismissibleMessage(text = errorText)
        UseCase.invokeInScope(
            navigator = viewModel.navigator,
            scope = viewModel.viewModelScope,
            data = message,
        )
        viewModel.bankIdState.value = UiState.Error(error = errorText)
    }
}
