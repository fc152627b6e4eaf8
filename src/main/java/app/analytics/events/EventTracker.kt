/*
 * Base for the trackers: subclasses supply a table and an event class. track builds a record from
 * an event name plus an optional parameter map and hands it to TdTracker.
 */
package app.analytics.events

import app.analytics.TdTracker
import app.event.WashState
import app.events.dispatch.TypedEventHandler
import timber.log.Timber
import kotlin.reflect.KClass
abstract class EventTracker<T : WashState> : TypedEventHandler<T> {
    abstract val defaultTable: String
    abstract val eventType: KClass<T>

    override fun eventType(): KClass<T> = eventType

    fun track(name: String, block: MutableMap<String, Any>.() -> Unit) {
        Timber.tag("TreasureDataAnalytics")
        Timber.d("Log event: %s", name)
        val params = mutableMapOf<String, Any>().apply(block)
        val data = mutableMapOf<String, Any>("event" to name)
        // Params are attached only when the block added something, so EmptyParams yields just
        // {event=name}.
        if (!params.isEmpty()) {
            data["params"] = params
        }
        TdTracker.runWithTracker { it.addEvent(defaultTable, data) }
    }
}
