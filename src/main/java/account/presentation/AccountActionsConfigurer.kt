/*
 * Wires a SessionViewModel's bankIdState into a Unit use case: start sets Loading, failure sets
 * Error, and success resets it to Idle.
 */
package account.presentation

import app.usecase.UseCase

class AccountActionsConfigurer(
    private val viewModel: SessionViewModel
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.onStart = ResetFormStateAction(viewModel)
        builder.onError = ErrorStateHandler(viewModel)
        builder.onSuccess = ClearErrorStateAction(viewModel)
    }
}
