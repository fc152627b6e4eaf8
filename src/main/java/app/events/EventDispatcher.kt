/*
 * Forwards each WashState event to every registered listener in the order they were added, and the
 * set drops duplicate listeners.
 */
package app.events

import app.event.WashState
import app.events.dispatch.EventListener

import java.util.LinkedHashSet

class EventDispatcher : EventListener {

    val listeners = LinkedHashSet<EventListener>()

    override fun dispatch(event: WashState) {
        listeners.forEach { it.dispatch(event) }
    }
}
