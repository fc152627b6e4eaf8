package app.events.dispatch

import app.event.WashState
import kotlin.reflect.KClass

/**
 * Abstract interface which will handle all dispatched events.
 *
 * @param T The event type that should be handled.
 * @see EventDispatcher
 */
interface TypedEventHandler<out T : WashState> {

    /**
     * The event type can be extracted from the handler.
     *
     * @return The specific event type that can be handled.
     */
    fun eventType(): KClass<out T>

    /**
     * Handle the event dispatched within the application.
     *
     * @param event to be handled.
     */
    fun handle(event: WashState)
}
