package app.state

import flow3.EventFlow

/**
 * Fixed source returning given state.
 */
internal class FixedStateSource(private val state: EventFlow) : StateSource() {
	/**
	 * Ignores the Unit argument and returns the same flow every call.
	 */
	override suspend fun doInvoke(arguments: Unit) = state
}
