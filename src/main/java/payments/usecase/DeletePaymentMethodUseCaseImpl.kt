/*
 * Deletes a card by passing the input string straight to the repository's deleteCard.
 */
package payments.usecase

import payments.PaymentMethodsRepository

internal class DeletePaymentMethodUseCaseImpl(
    private val repository: PaymentMethodsRepository
): DeletePaymentMethodUseCase() {

    override suspend fun doInvoke(input: String) {
        repository.deleteCard(input)
    }
}
