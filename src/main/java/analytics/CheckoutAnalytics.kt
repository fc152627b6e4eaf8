/*
 * Turns fuel session events into Firebase Analytics checkout events. Session start logs
 * begin_checkout with a single pump item. Completion logs purchase with price, currency and
 * volume. Cancellation and recovery log their own custom events.
 */
package analytics

import androidx.core.os.bundleOf
import app.event.FuelSessionState
import app.event.WashState
import kotlin.reflect.KClass

class CheckoutAnalytics : AnalyticsTracker<FuelSessionState>() {

    override fun eventType(): KClass<FuelSessionState> = FuelSessionState::class

    override fun handle(event: WashState) {
        if (event !is FuelSessionState) return
        when (event) {
            is FuelSessionState.FuelSessionStarted -> logEvent("begin_checkout") {
                // items is an array holding one Bundle, the shape Firebase expects for ecommerce
                // item lists.
                bundle.putParcelableArray("items", arrayOf(bundleOf(
                        "item_name" to "pump",
                        "item_id" to event.pumpId,
                        "item_category" to "fuel"
                )))
                param("affiliation", event.stationBrand)
                param("location_id", event.stationId)
            }
            is FuelSessionState.FuelSessionCompleted -> logEvent("purchase") {
                param("item_name", "pump")
                param("item_id", event.pumpId)
                param("item_category", "fuel")
                with(bundle) {
                    // value and currency are added only when they are non-null. Inside this
                    // with(bundle) block, param still calls the builder, not the Bundle.
                    event.price?.let { putDouble("value", it.toDouble()) }
                    event.currency?.let { param("currency", it) }
                }
                param("affiliation", event.stationBrand)
                param("location_id", event.stationId)
                // toLong drops any fractional part of the volume.
                bundle.putLong("volume", event.litersFueled.toLong())
            }
            is FuelSessionState.FuelSessionCancelled -> logEvent("session_cancelled") {
                // The cancelled value is sent as its string form under the success key.
                param("success", event.cancelled.toString())
                param("item_category", "fuel")
            }
            is FuelSessionState.FuelSessionRecovery -> logEvent("session_recovered") {

            }
            else -> {}
        }
    }
}
