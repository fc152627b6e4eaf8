package app.wash

import androidx.compose.runtime.Immutable
import java.time.Instant

/**
 * A purchased wash: a single wash or a monthly subscription, tied to a licence plate.
 * washesLeft is null when the subscription has no cap.
 */
@Immutable
data class WashProduct(
    val id: Long,
    val cardId: String,
    val transactionId: String,
    val name: String,
    val price: Double,
    val currency: String,
    val type: PurchaseType,
    val date: Instant,
    val licensePlate: String?,
    val status: PurchaseStatus,
    val subscriptionId: String? = null,
    val washesUsed: Int = 0,
    val washesLeft: Int? = null,
    val renewalDate: Instant? = null,
    val isCancelled: Boolean = false,
) {
    enum class PurchaseStatus {
        ACTIVE,
        PROCESSING,
        FAILED,
        CANCELLING,
        CANCELLED,
        FULLY_CANCELLED,
        RENEWAL_FAILURE,
    }
}
