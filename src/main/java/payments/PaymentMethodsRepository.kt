/*
 * Contract for payment-method data: remote card calls, locally stored biometry PINs with a stream
 * to observe them, and an events flow. It also extends Transformer.
 */
package payments

import app.model.card.CardUpdate
import app.model.card.FleetCardEncryption
import app.model.card.NewFleetCard
import app.model.card.PaymentMethodBiometryData
import app.shared.events.UnitEventFlow
import kotlinx.coroutines.flow.Flow
import mapping.Transformer
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import kotlin.reflect.KClass

interface PaymentMethodsRepository : Transformer {
    val events: UnitEventFlow
    /**
     * Returns the active methods, leaving out any whose class appears in blocked.
     */
    suspend fun getActivePaymentMethods(blocked: List<KClass<out PaymentMethod>>): List<PaymentMethod>
    suspend fun getPaymentMethod(cardId: String): PaymentMethod?
    suspend fun registerFleetCard(card: NewFleetCard, encryptedPin: String)
    suspend fun deleteCard(cardId: String)
    suspend fun updateCard(paymentMethodId: String, update: CardUpdate)
    /**
     * Saves the PIN carried by the biometry data for its card.
     */
    fun storeBiometry(paymentMethodBiometryData: PaymentMethodBiometryData)
    fun observeBiometryData(): Flow<List<PaymentMethodBiometryData>>
    suspend fun getFleetCardEncryption(): FleetCardEncryption
}
