/*
 * Logs a receipt_shared Firebase event with no parameters for ReceiptShared. Every other
 * ReceiptState, and any event that is not a ReceiptState, logs nothing.
 */
package analytics

import app.event.ReceiptState
import app.event.WashState
import kotlin.reflect.KClass

class ReceiptAnalytics : AnalyticsTracker<ReceiptState>() {
    override fun eventType(): KClass<ReceiptState> = ReceiptState::class
    override fun handle(event: WashState) {
        if (event !is ReceiptState) return
        when (event) {
            is ReceiptState.ReceiptShared -> logEvent("receipt_shared") {

            }
            else -> {}
        }
    }
}
