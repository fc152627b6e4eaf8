/*
 * Joins the payments API with local preference storage. Each remote call logs an HttpException and
 * then rethrows it. deleteCard and updateCard emit on events after a successful call. savePin
 * stores biometry PINs under a per-card key, and each PIN write or transform bumps refreshCounter,
 * which reruns observeBiometryData.
 */
package payments

import androidx.core.content.edit
import app.model.card.CardUpdate
import app.model.card.FleetCardEncryption
import app.model.card.NewFleetCard
import app.model.card.PaymentMethodBiometryData
import app.prefs.ObjectSharedPreferences
import app.shared.events.UnitEventFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import mapper.PaymentMethodMapper
import retrofit2.HttpException
import se.q8.mobileapp.features.payments.data.network.CardUpdateRequest
import se.q8.mobileapp.features.payments.data.network.PaymentsApi
import se.q8.mobileapp.features.payments.data.network.RegisterFleetCardRequest
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import timber.log.Timber
import kotlin.reflect.KClass

class PaymentMethodsRepositoryImpl(
    private val api: PaymentsApi,
    internal val preferences: ObjectSharedPreferences
) : PaymentMethodsRepository {

    /**
     * The value must change on each bump because a StateFlow ignores a value equal to its current
     * one, and only a change makes observeBiometryData recompute.
     */
    private val refreshCounter = MutableStateFlow(1)

    override val events = UnitEventFlow()

    /**
     * Maps API items to the domain and drops those the mapper returns null for. It then removes
     * ApplePay and any item whose exact class is in blocked, so a subclass of a blocked class is
     * kept.
     */
    override suspend fun getActivePaymentMethods(blocked: List<KClass<out PaymentMethod>>): List<PaymentMethod> {
        try {
            val result = api.getActivePaymentMethods().mapNotNull { PaymentMethodMapper.toDomain(it) }
                .filterNot { it is PaymentMethod.ApplePay }
                .filterNot { blocked.contains(it::class) }
            return result
        } catch (ex: HttpException) {
            Timber.e(ex, "Failed to getActivePaymentMethods")
            throw ex
        }
    }

    /**
     * Makes biometry observers reload and notifies events listeners without calling the API.
     */
    override suspend fun transform() {
        refreshCounter.update { i -> i + 1 }
        events.emit()
    }

    override suspend fun registerFleetCard(card: NewFleetCard, encryptedPin: String) {
        try {
            val payload = RegisterFleetCardRequest(
                cardNumber = card.cardNumber,
                pin = encryptedPin
            )
            val result = api.registerFleetCard(payload)
            // The plain PIN is kept locally only when the card opts into biometry, keyed by the id
            // the API returned.
            if (card.biometry) {
                savePin(result.id, card.pin)
            }
        } catch (ex: HttpException) {
            Timber.e(ex, "Failed to registerFleetCard")
            throw ex
        }
    }

    override suspend fun deleteCard(cardId: String) {
        try {
            // The API call runs first, so if it throws, the stored PIN and events stay untouched.
            api.deleteCard(cardId)
            savePin(cardId, null)
            events.emit()
        } catch (ex: HttpException) {
            Timber.e(ex, "Failed to deleteCard")
            throw ex
        }
    }

    override suspend fun updateCard(paymentMethodId: String, update: CardUpdate) {
        try {
            // Surrounding whitespace is dropped, so "  Work " is sent as "Work".
            val payload = CardUpdateRequest(
                customName = update.customName.trim()
            )
            api.updateCard(paymentMethodId, payload)
            events.emit()
        } catch (ex: HttpException) {
            Timber.e(ex, "Failed to updateCard")
            throw ex
        }
    }

    override fun storeBiometry(paymentMethodBiometryData: PaymentMethodBiometryData) {
        // A blank PIN deletes the stored entry instead of saving it.
        savePin(paymentMethodBiometryData.cardId, paymentMethodBiometryData.pin)
    }

    override fun observeBiometryData(): Flow<List<PaymentMethodBiometryData>> {
        // mapLatest cancels an unfinished load when refreshCounter changes again, so only the
        // newest state is emitted. Errors go to observeBiometryDataErrorHandler().
        return refreshCounter.mapLatest(observeBiometryDataFunction()).catch(
            observeBiometryDataErrorHandler()
        )
    }

    override suspend fun getFleetCardEncryption(): FleetCardEncryption {
        try {
            return api.getFleetCardEncryption().let { response ->
                FleetCardEncryption(
                    algorithm = response.algorithm,
                    publicKey = response.publicKey,
                    cryptogramTemplate = response.cryptogramTemplate
                )
            }
        } catch (ex: HttpException) {
            Timber.e(ex, "Failed to getFleetCardEncryption")
            throw ex
        }
    }

    override suspend fun getPaymentMethod(cardId: String): PaymentMethod? {
        val response = api.getPaymentMethod(cardId)

        // A success yields the mapped body, or null when the body is missing or unmappable. A 404
        // also yields null. Any other status is logged and thrown as HttpException.
        return when {
            response.isSuccessful -> {
                response.body()?.let(PaymentMethodMapper::toDomain)
            }
            response.code() == 404 -> null
            else -> {
                Timber.e("Failed to getPaymentMethod for cardId: %s", cardId)
                throw HttpException(response)
            }
        }
    }

    /**
     * The key is "pm_biometry_" plus the card id, for example "pm_biometry_42". Removal commits
     * synchronously. Each call then bumps refreshCounter so observers reload.
     */
    private fun savePin(cardId: String, pin: String?) {
        if (pin.isNullOrBlank()) {
            preferences.edit(commit = true) {
                remove("pm_biometry_$cardId")
            }
        } else {
            preferences.putObject("pm_biometry_$cardId", pin)
        }
        refreshCounter.update { i -> i + 1 }
    }

}
