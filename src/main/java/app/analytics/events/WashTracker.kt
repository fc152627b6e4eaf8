/*
 * Records wash purchases and subscription changes under the same event names as FuelTracker
 * (begin_checkout, purchase, session_cancelled), told apart by item_category wash. Product type
 * picks the item_category2 text, each cancellation reason becomes an event name of its own, and
 * legacy migration steps get fixed names. States other than WashEvent are ignored.
 */
package app.analytics.events

import androidx.core.os.bundleOf
import app.event.WashEvent
import app.event.WashState
import app.wash.PurchaseType

class WashTracker(override val defaultTable: String) : EventTracker<WashEvent>() {
    override val eventType = WashEvent::class

    override fun handle(event: WashState) {
        event as? WashEvent ?: return
        when (event) {
            is WashEvent.WashPurchaseStarted -> track("begin_checkout") {
                with(event.product) {
                    // The when is used as an expression, so it must cover every PurchaseType
                    // value, and a new value needs a branch here and in the purchase branch. For
                    // example, MONTHLY_SUBSCRIPTION gives plate_subscription.
                    val itemCategory2 = when (type) {
                        PurchaseType.SINGLE -> "plate_single"
                        PurchaseType.MONTHLY_SUBSCRIPTION -> "plate_subscription"
                    }
                    put(
                        "items",
                        arrayOf(
                            bundleOf(
                                "item_name" to "wash",
                                "item_id" to id,
                                "item_category" to "wash",
                                "item_category2" to itemCategory2,
                                "value" to price,
                                "currency" to currency
                            )
                        )
                    )
                    // Price and currency appear both in the item Bundle and at the top level of
                    // params. stationId here resolves to the product's.
                    put("value", price)
                    put("currency", currency)
                    put("affiliation", event.stationBrand)
                    put("location_id", stationId)
                }
            }
            is WashEvent.WashPurchaseCompleted -> track("purchase") {
                put("item_name", "wash")
                put("item_category", "wash")
                with(event.product) {
                    val itemCategory2 = when (type) {
                        PurchaseType.SINGLE -> "plate_single"
                        PurchaseType.MONTHLY_SUBSCRIPTION -> "plate_subscription"
                    }
                    put("item_category2", itemCategory2)
                    put("value", price)
                    put("currency", currency)
                }
                put("affiliation", event.stationBrand)
                put("location_id", event.product.stationId)
            }
            is WashEvent.WashSubscriptionCancelled -> track("session_cancelled", WashSessionCancelledParams.EMPTY)
            is WashEvent.WashCancellationReason -> track(
                event.reason.code,
                EmptyParams.EMPTY
            ) // the reason's code is the event name
            is WashEvent.LegacyWashMigrationBegin -> track("legacy_wash_migration_begin", EmptyParams.EMPTY)
            is WashEvent.LegacyWashMigrationComplete -> track("legacy_wash_migration_complete", EmptyParams.EMPTY)
        }
    }
}
