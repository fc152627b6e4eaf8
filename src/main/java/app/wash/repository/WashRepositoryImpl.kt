/*
 * Connects the wash network API to domain models. Each method calls WashApi, maps the response
 * with the product mappers, and returns the result. Changing a payment method and cancelling a
 * subscription also emit the mapped product on the shared EventFlow. Migration and listing only
 * return their results. Offers are split into monthly subscriptions and single washes, each tagged
 * with its purchase type.
 */
package app.wash.repository

import app.wash.AvailableWashProducts
import app.wash.PurchaseType
import app.wash.WashProduct
import app.wash.domain.WashRepository
import app.wash.mapper.PurchasedWashProductMapper
import app.wash.mapper.WashProductMapper
import com.google.android.gms.maps.model.LatLng
import flow.EventFlow
import se.q8.mobileapp.features.mobility.core.domain.model.Price
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.wash.network.ChangePaymentMethodRequest
import se.q8.mobileapp.features.wash.network.WashApi
import se.q8.mobileapp.features.wash.network.WashMigrationRequest

internal class WashRepositoryImpl(
    private val api: WashApi,
    private val store: EventFlow,
) : WashRepository {

    override suspend fun changePaymentMethod(subscriptionId: String, method: PaymentMethod) {
        val paymentId = method.id
        val request = ChangePaymentMethodRequest(paymentId)
        val purchasedWashProductData = api.changePaymentMethod(subscriptionId, request)
        val productModel = PurchasedWashProductMapper.toDomain(purchasedWashProductData)
        // The domain model is emitted only after the API call and mapping succeed. If the call
        // throws, nothing is emitted.
        store.emit(productModel)
    }

    override suspend fun getWashOffers(stationLocation: LatLng): AvailableWashProducts {
        val productsData = api.getWashOffers(stationLocation.latitude, stationLocation.longitude)

        // Null offer lists become empty lists, so the result always carries both lists. For
        // example, a station offering only single washes yields an empty subscription list.
        val monthlySubscriptions = productsData.offers.subscriptions ?: emptyList()
        val singleWashes = productsData.offers.singleWashes ?: emptyList()
        val productsOfferedForStation = AvailableWashProducts(
            stationId = productsData.stationId,
            monthlySubscriptions = monthlySubscriptions.map {
                // Each product takes the station id from the top level of the response rather than
                // from its own data.
                WashProductMapper.toDomain(
                    washProductData = it,
                    stationId = productsData.stationId,
                    purchaseType = PurchaseType.MONTHLY_SUBSCRIPTION
                )
            },
            singleWashes = singleWashes.map {
                WashProductMapper.toDomain(
                    washProductData = it,
                    stationId = productsData.stationId,
                    purchaseType = PurchaseType.SINGLE
                )
            }
        )
        return productsOfferedForStation
    }

    override suspend fun getFinalPrice(stationId: Long, productId: Long, code: String): Price {
        // Only the price part of the response is used. Its value and currency are copied into a
        // domain Price.
        val pricePerUser = api.getWashFinalPrice(stationId, productId, code).price
        return Price(
            value = pricePerUser.value,
            currency = pricePerUser.currency
        )
    }

    override suspend fun cancelSubscription(subscriptionId: String) {
        val subscriptionData = api.cancelSubscription(subscriptionId)
        val productModel = PurchasedWashProductMapper.toDomain(subscriptionData)
        // As with a payment change, the updated subscription is pushed to store observers.
        store.emit(productModel)
    }

    override suspend fun migrateSubscription(
        washId: String,
        paymentMethod: PaymentMethod?,
    ): List<WashProduct> {
        // The wash id is sent as the license plate. A null payment method sends a null card id.
        val migrationData = WashMigrationRequest(
            licensePlate = washId,
            cardId = paymentMethod?.id
        )
        // Migrated products are returned to the caller but are not emitted on the store.
        return api.migrateSubscription(migrationData).map { PurchasedWashProductMapper.toDomain(it) }
    }

    override suspend fun getPurchasedWashProducts(page: Int?): List<WashProduct> {
        // The page is passed through unchanged, null included. Each item is mapped with the same
        // mapper as subscription updates.
        return api.getPurchasedWashProducts(page).map { PurchasedWashProductMapper.toDomain(it) }
    }
}
