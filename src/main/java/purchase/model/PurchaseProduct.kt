package purchase.model

import java.time.Instant

/** A purchase in the user's history; [amount] is in [currency]. */
data class PurchaseProduct(
    val transactionId: String,
    val cardId: String?,
    val currency: String,
    val amount: Double,
    val type: PurchaseType,
    val date: Instant,
    val stationId: Long?,
) {
    /** The kind of purchase; names the server doesn't know here read as UNKNOWN. */
    enum class PurchaseType { FUEL, WASH, MOBILITY, REFUND, UNKNOWN }
}
