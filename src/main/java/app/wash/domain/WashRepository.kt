package app.wash.domain

import app.wash.AvailableWashProducts
import app.wash.WashProduct
import com.google.android.gms.maps.model.LatLng
import se.q8.mobileapp.features.mobility.core.domain.model.Price
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

interface WashRepository {
    suspend fun changePaymentMethod(subscriptionId: String, method: PaymentMethod)
    suspend fun getWashOffers(stationLocation: LatLng): AvailableWashProducts
    suspend fun getFinalPrice(stationId: Long, productId: Long, code: String): Price
    suspend fun cancelSubscription(subscriptionId: String)
    suspend fun migrateSubscription(washId: String, paymentMethod: PaymentMethod?): List<WashProduct>
    suspend fun getPurchasedWashProducts(page: Int?): List<WashProduct>
}
