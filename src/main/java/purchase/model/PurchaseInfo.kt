/*
 * Record of one purchase: the transaction id, an optional payment method and station, the currency
 * and price, the product type, and the time as an Instant.
 */
package purchase.model

import java.time.Instant
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import se.q8.mobileapp.features.stations.domain.model.Station

data class PurchaseInfo(
    val transactionId: String,
    val paymentMethod: PaymentMethod?,
    val currency: String,
    val price: Double,
    val type: PurchaseProduct.PurchaseType,
    val date: Instant,
    val station: Station?
)
