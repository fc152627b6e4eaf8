/*
 * Records fuel sessions in a checkout-style shape. A start becomes begin_checkout with one pump
 * item, and completion becomes purchase with flat item fields plus price and volume. Cancellation
 * and recovery get their own events, and other states are dropped in handle.
 */
package app.analytics.events

import androidx.core.os.bundleOf
import app.event.FuelSessionState
import app.event.WashState

class FuelTracker(override val defaultTable: String) : EventTracker<FuelSessionState>() {
    override val eventType = FuelSessionState::class

    override fun handle(event: WashState) {
        event as? FuelSessionState ?: return
        when (event) {
            is FuelSessionState.FuelSessionStarted -> track("begin_checkout") {
                // On start the item is an array holding one Android Bundle, whereas purchase
                // writes the same item keys flat into params.
                put(
                    "items",
                    arrayOf(
                        bundleOf(
                            "item_name" to "pump",
                            "item_id" to event.pumpId,
                            "item_category" to "fuel"
                        )
                    )
                )
                put("affiliation", event.stationBrand)
                put("location_id", event.stationId)
            }
            is FuelSessionState.FuelSessionCompleted -> track("purchase") {
                put("item_name", "pump")
                put("item_id", event.pumpId)
                put("item_category", "fuel")
                // Price and currency are optional: a null leaves the key out, since the map takes
                // no null values.
                event.price?.let { put("value", it.toDouble()) }
                event.currency?.let { put("currency", it) }
                put("affiliation", event.stationBrand)
                put("location_id", event.stationId)
                put("volume", event.litersFueled.toLong())
            }
            is FuelSessionState.FuelSessionCancelled -> track("session_cancelled") {
                put("success", event.cancelled.toString())
                put("item_category", "fuel")
            }
            is FuelSessionState.FuelSessionRecovery -> track("session_recovered", EmptyParams.EMPTY)
        }
    }
}
