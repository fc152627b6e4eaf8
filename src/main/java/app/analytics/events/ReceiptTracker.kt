/*
 * Records a receipt share as receipt_shared with no parameters; any state other than a
 * ReceiptState is ignored.
 */
package app.analytics.events

import app.event.ReceiptState
import app.event.WashState

class ReceiptTracker(override val defaultTable: String) : EventTracker<ReceiptState>() {
    override val eventType = ReceiptState::class

    override fun handle(event: WashState) {
        event as? ReceiptState ?: return
        when (event) {
            is ReceiptState.ReceiptShared -> track("receipt_shared", EmptyParams.EMPTY)
        }
    }
}
