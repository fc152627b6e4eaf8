/*
 * Renames a payment method by wrapping the custom name in a CardUpdate for the repository's
 * updateCard call.
 */
package payments.usecase

import app.model.card.CardUpdate
import payments.PaymentMethodsRepository

internal class RenamePaymentMethodUseCaseImpl(
    private val paymentRepository: PaymentMethodsRepository
) : RenamePaymentMethodUseCase() {
    override suspend fun doInvoke(arg: RenameArg) {
        paymentRepository.updateCard(arg.id, arg.customName.let(::CardUpdate))
    }
}
