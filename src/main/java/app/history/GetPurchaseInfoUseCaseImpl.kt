/*
 * Enriches a PurchaseProduct into PurchaseInfo by looking up its station and payment method and
 * copying the other fields unchanged. The lookups run one after another, and a missing id or
 * failed lookup leaves that field null instead of failing the conversion.
 */
package app.history

import timber.log.Timber
import app.stations.flow.StationFlow
import payments.usecase.GetPaymentMethodUseCase
import purchase.model.PurchaseInfo
import purchase.model.PurchaseProduct
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.stations.domain.model.Station

class GetPurchaseInfoUseCaseImpl(
    private val purchaseRepository: StationFlow,
    private val stationRepository: GetPaymentMethodUseCase
) : PurchaseInfoUseCase() {


    override suspend fun doInvoke(input: PurchaseProduct): PurchaseInfo {
        return convertWithMissingData(input)
    }

    suspend fun convertWithMissingData(original: PurchaseProduct): PurchaseInfo {
        // Only fuel purchases query a station; other types get null even when a station id is
        // present.
        val station = when(original.type){
            PurchaseProduct.PurchaseType.FUEL -> fetchStation(original.stationId)
            else -> null
        }
        // Runs after the station lookup, so a fuel purchase waits for both calls in turn.
        val paymentMethod = fetchPaymentMethod(original.cardId)

        return PurchaseInfo(
            original.transactionId,
            paymentMethod,
            original.currency,
            original.amount,
            original.type,
            original.date,
            station
        )
    }

    /**
     * A null card id skips the call; a failing call is logged with the id and yields null.
     */
    suspend fun fetchPaymentMethod(id: String?): PaymentMethod? {
        if(id == null)
            return null

        return try {
            stationRepository.invoke(id)
        } catch(ex : Throwable){
            Timber.e(ex, "Failed to get payment method for id=%s", id)
            null
        }
    }

    suspend fun fetchStation(id: Long?): Station? {
        if(id == null)
            return null

        return try {
            purchaseRepository.invoke(id)
        } catch(ex : Throwable) {
            Timber.e("Failed to get station for id=%d", id)
            null
        }
    }
}
