package payments.usecase

import payments.PaymentsRepository
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class GetPaymentMethodUseCaseImpl(
    private val repository: PaymentsRepository
) : GetPaymentMethodUseCase() {

    override suspend fun doInvoke(input: String): PaymentMethod {
        // Whatever the repository returns or throws passes through unchanged.
        return repository.getPaymentMethod(input)
    }
}
