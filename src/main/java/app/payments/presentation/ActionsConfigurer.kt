/*
 * Wires a use case's start, success and error hooks to handlers that are all bound to the same
 * PaymentMethodsViewModel.
 */
package app.payments.presentation

import app.usecase.UseCase

class ActionsConfigurer(private val viewModel: PaymentMethodsViewModel) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {

    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {

        builder.onStart = ResetStateAction(viewModel)

        builder.onSuccess = ResetStateCallback(viewModel)

        builder.onError = RenameErrorHandler(viewModel)
    }
}
