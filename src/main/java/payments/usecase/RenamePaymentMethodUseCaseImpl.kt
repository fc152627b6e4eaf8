package payments.usecase

import app.model.card.CardUpdate
import payments.PaymentRepository

internal class RenamePaymentMethodUseCaseImpl(
    private val paymentRepository: PaymentRepository
) : RenamePaymentMethodUseCase() {
    override suspend fun doInvoke(arg: RenameArg) {
        // The custom name is wrapped as a CardUpdate without trimming or validation.
        paymentRepository.renamePaymentMethod(arg.id, arg.customName.let(::CardUpdate))
    }
}
