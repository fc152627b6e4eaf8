package payments.usecase

import kotlin.reflect.KClass
import payments.PaymentsRepository
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class FilterPaymentMethodsUseCaseImpl(
    private val repository: PaymentsRepository
) : FilterPaymentMethodsUseCase() {

    override suspend fun doInvoke(input: List<KClass<out PaymentMethod>>): List<PaymentMethod> {
        // The class list goes to the repository unchanged, including an empty list.
        return repository.filterPaymentMethods(input)
    }
}
