/*
 * Turns wash purchase, cancellation and migration events into named analytics events. handle
 * accepts any WashState, drops anything that is not a WashEvent, and picks an event name and a
 * parameter block for each subtype. logEvent supplies the parameters builder that each block runs
 * against. A block sets values either with param or by writing typed entries straight into the
 * builder's bundle. Checkout and purchase report the same product fields, but only checkout nests
 * them in an items array.
 */
package analytics

import androidx.core.os.bundleOf
import app.event.WashEvent
import app.event.WashState
import app.wash.PurchaseType
import kotlin.reflect.KClass

class CheckoutTracker : AnalyticsTracker<WashEvent>() {
    /**
     * Declares WashEvent as the event type this tracker covers.
     */
    override fun eventType(): KClass<WashEvent> = WashEvent::class
    override fun handle(event: WashState) {
        // States that are not a WashEvent are ignored, and the check smart-casts event to
        // WashEvent for the when below.
        if(event !is WashEvent) {
            return
        }

        when(event) {
            is WashEvent.WashPurchaseStarted -> {
                logEvent("begin_checkout") {
                    val product = event.product
                    // Maps the session type to the item_category2 label. With no else branch, a
                    // new PurchaseType stops compilation here.
                    val categoryName = when (product.type) {
                        PurchaseType.SINGLE -> "plate_single"
                        PurchaseType.MONTHLY_SUBSCRIPTION -> "plate_subscription"
                    }
                    // A single-element items array holds the product id, both category labels,
                    // price and currency; for example, a monthly product gives item_category2
                    // plate_subscription.
                    val wash = bundleOf(
                        "item_name" to "wash",
                        "item_id" to product.id,
                        "item_category" to "wash",
                        "item_category2" to categoryName,
                        "value" to product.price,
                        "currency" to product.currency
                    )
                    bundle.putParcelableArray(
                        "items", arrayOf(wash)
                    )
                    // Writing to bundle directly stores value as a Double and location_id as a
                    // Long, without going through param.
                    bundle.putDouble(
                        "value",
                        product.price
                    )
                    param(
                        "currency",
                        product.currency
                    )
                    param(
                        "affiliation",
                        event.stationBrand
                    )
                    bundle.putLong(
                        "location_id",
                        product.stationId
                    )
                }
            }
            is WashEvent.WashPurchaseCompleted -> {
                // Unlike begin_checkout, purchase sends the item fields as flat top-level
                // parameters with no items array.
                logEvent("purchase") {
                    param(
                        "item_name",
                        "wash"
                    )
                    param(
                        "item_category",
                        "wash"
                    )
                    val product = event.product
                    // Uses the same mapping as begin_checkout, so both events label a product the
                    // same way.
                    val categoryName = when (product.type) {
                        PurchaseType.SINGLE -> "plate_single"
                        PurchaseType.MONTHLY_SUBSCRIPTION -> "plate_subscription"
                    }
                    param(
                        "item_category2",
                        categoryName
                    )
                    bundle.putDouble(
                        "value",
                        product.price
                    )
                    param(
                        "currency",
                        product.currency
                    )
                    param(
                        "affiliation",
                        event.stationBrand
                    )
                    bundle.putLong(
                        "location_id",
                        product.stationId
                    )
                }
            }
            is WashEvent.WashSubscriptionCancelled -> {
                // The parameters come from the shared SessionCancelledLogger rather than from the
                // event, so every cancellation reports the subscription category.
                logEvent("session_cancelled", SessionCancelledLogger)
            }
            is WashEvent.WashCancellationReason -> {
                // The event name is the reason's code, so each cancellation reason is logged as
                // its own event with no parameters.
                logEvent(event.reason.code) {}
            }
            is WashEvent.LegacyWashMigrationBegin -> {
                // An empty block logs only the event name.
                logEvent("legacy_wash_migration_begin") {}
            }
            is WashEvent.LegacyWashMigrationComplete -> {
                logEvent("legacy_wash_migration_complete") {}
            }
        }
    }
}
