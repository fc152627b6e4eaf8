package account.presentation

import androidx.lifecycle.viewModelScope
import app.usecase.UseCase
import time.UiState

private class BankIdCancelHandler(
    private val viewModel: AccountViewModel,
) : Function0<Unit> {

    override fun invoke() {
        // Dismisses the message only when an active operation exists. Loading is set either way.
        viewModel.activeOperation?.let {
            UseCase.invokeInScope(
                receiver = viewModel.dismissibleMessageUseCase,
                coroutineScope = viewModel.viewModelScope,
                params = it,
            )
        }

        viewModel.setUiState(UiState.Loading())
    }
}
