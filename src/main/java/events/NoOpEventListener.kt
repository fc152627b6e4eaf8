/*
 * Implements EventListener by discarding each dispatched WashState event unhandled.
 */
package events

import app.event.WashState
import app.events.dispatch.EventListener

object NoOpEventListener : EventListener {
    override fun dispatch(event: WashState) {
    }
}
