/*
 * Encrypts the new fleet card's PIN, stores the card with the encrypted PIN, then signals the unit
 * event flow.
 */
package payments.usecase

import app.model.card.NewFleetCard
import app.shared.events.UnitEventFlow
import payments.PaymentMethodsRepository

internal class RegisterFleetCardUseCaseImpl(
    private val paymentRepository: PaymentMethodsRepository,
    private val cardService: EncryptFleetCardPinUseCase,
    private val fleetCardNotifier: UnitEventFlow
) : SubmitFleetCardPinUseCase() {
    override suspend fun doInvoke(arg: NewFleetCard) {
        val encryptedPin = cardService(arg.pin)
        paymentRepository.registerFleetCard(arg, encryptedPin)
        // Reached only if the registration call did not throw.
        fleetCardNotifier.emit()
    }
}
