package payments.usecase

import payments.PaymentsRepository

internal class DeletePaymentMethodUseCaseImpl(
    private val repository: PaymentsRepository
): DeletePaymentMethodUseCase() {

    /**
     * The input is passed straight through to the repository as the card identifier.
     */
    override suspend fun doInvoke(input: String) {
        repository.deleteCard(input)
    }
}
