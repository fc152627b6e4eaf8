package app.events.dispatch

import app.event.WashState

/**
 * Basic Event Listener for handling Events.
 *
 * @see TypedEventHandler
 */
interface EventListener {

    /**
     * Dispatch the event to the collection of Event Handlers.
     *
     * @param event the event to dispatch.
     */
    fun dispatch(event: WashState)
}
