/*
 * Pairs an EventDispatcher with a set of listeners and holds no logic of its own.
 */
package app.events

import app.events.dispatch.EventListener

class EventPipeline(
    val dispatcher: EventDispatcher,
    val listeners: Set<EventListener>,
)
