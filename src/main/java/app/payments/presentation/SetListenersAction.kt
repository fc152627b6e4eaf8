/*
 * Fills a use case builder's start, success and error hooks with handlers that each wrap the same
 * view model.
 */
package app.payments.presentation

import app.usecase.UseCase

class SetListenersAction(
    private val owner: PaymentMethodsViewModel,
) : (UseCase.UseCaseConfig.Builder<Unit>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.apply {
            this.onStart = ClearStateAction(owner)
            this.onSuccess = SubmitStateAction(owner)
            this.onError = DeletePaymentErrorHandler(owner)
        }
    }
}
