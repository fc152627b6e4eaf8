package app.events.dispatch

import app.event.WashState
import kotlin.reflect.full.isSubclassOf

/**
 * An Event Dispatcher is used to handle all connections between event creators and event handlers.
 *
 * This is derived from an EventListener, and must have all TypedEventHandlers attached to it.
 */
abstract class EventDispatcher : EventListener {

    /**
     * Handler attach for Event Handlers.
     *
     * @see TypedEventHandler
     */
    val handlers: LinkedHashSet<TypedEventHandler<*>> = LinkedHashSet()

    /**
     * Dispatch the event to the first handler that accepts its type.
     *
     * @param event the event to dispatch.
     */
    override fun dispatch(event: WashState) {
        // LinkedHashSet keeps attach order, so when several handlers match, the first one attached
        // wins and the others never see the event.
        handlers
            // Find the first handler whose event type is the event's class or one of its superclasses
            .firstOrNull {
                // A supertype handler also catches subtypes; unmatched events are dropped
                // silently.
                event::class.isSubclassOf(it.eventType())
            }
            // If any match, process any effects
            ?.handle(event)
    }
}
