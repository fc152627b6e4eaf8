/*
 * Completes a BankID flow: clears the stored BankID user, cancels any polling job, sets the UI to
 * idle and navigates to the onSuccess destination.
 */
package account.presentation

import androidx.lifecycle.viewModelScope
import app.usecase.UseCase
import nav.destination.Destination
import time.UiState

internal class BankIdSuccessHandler(
    private val viewModel: AccountViewModel,
    private val onSuccess: Destination,
) : Function1<Unit, Unit> {

    override fun invoke(user: Unit) {
        viewModel.bankIdUser = null
        viewModel.pollingJob?.cancel()
        viewModel.setUiState(UiState.Idle(null))
        UseCase.invokeInScope(viewModel.navigator, viewModel.viewModelScope, onSuccess)
    }
}
