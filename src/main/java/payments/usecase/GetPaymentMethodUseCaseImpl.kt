/*
 * Looks up one payment method by passing the input string to the repository. A null result is
 * passed through unchanged.
 */
package payments.usecase

import payments.PaymentMethodsRepository
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class GetPaymentMethodUseCaseImpl(
    private val repository: PaymentMethodsRepository
) : GetPaymentMethodUseCase() {

    override suspend fun doInvoke(input: String): PaymentMethod? {
        return repository.getPaymentMethod(input)
    }
}
