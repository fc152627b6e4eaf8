/*
 * Returns the repository's active payment methods for the given PaymentMethod classes. The
 * filtering itself is done entirely by getActivePaymentMethods.
 */
package payments.usecase

import kotlin.reflect.KClass
import payments.PaymentMethodsRepository
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

internal class FilterPaymentMethodsUseCaseImpl(
    private val repository: PaymentMethodsRepository
) : FilterPaymentMethodsUseCase() {

    override suspend fun doInvoke(input: List<KClass<out PaymentMethod>>): List<PaymentMethod> {
        return repository.getActivePaymentMethods(input)
    }
}
