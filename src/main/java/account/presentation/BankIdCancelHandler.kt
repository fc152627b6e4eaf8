/*
 * Cancels a BankID attempt. If the view model has an active operation, it is handed to the
 * dismissible-message use case in viewModelScope.
 */
package account.presentation

import androidx.lifecycle.viewModelScope
import app.usecase.UseCase
import time.UiState

internal class BankIdCancelHandler(
    private val viewModel: AccountViewModel,
) : Function0<Unit> {

    override fun invoke() {
        viewModel.activeOperation?.let {
            UseCase.invokeInScope(
                useCase = viewModel.dismissibleMessageUseCase,
                scope = viewModel.viewModelScope,
                arg = it,
            )
        }

        // Runs whether or not an operation was active, so cancelling always leaves the UI in the
        // loading state.
        viewModel.setUiState(UiState.Loading<Unit>())
    }
}
