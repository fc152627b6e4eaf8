package payments.usecase

import app.model.card.NewFleetCard
import app.shared.events.UnitEventFlow
import payments.PaymentRepository

/**
 * Notification is emitted only after the PIN is encrypted and the card is registered. If either
 * call throws, nothing is emitted.
 */
class RegisterFleetCardUseCaseImpl(
    private val paymentRepository: PaymentRepository,
    private val cardService: EncryptFleetCardPinUseCase,
    private val fleetCardNotifier: UnitEventFlow
) : SubmitFleetCardPinUseCase() {
    override suspend fun doInvoke(arg: NewFleetCard) {
        val encryptedPin = cardService.encrypt(arg.pin)
        paymentRepository.registerFleetCard(arg, encryptedPin)
        fleetCardNotifier.emit()
    }
}
