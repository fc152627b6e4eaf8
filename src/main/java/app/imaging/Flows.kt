package app.imaging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

object Flows {
    /**
     * Suspends until the flow has delivered its first value (the sources here never complete).
     */
    suspend fun awaitCompletion(flow: Flow<*>) {
        flow.first()
    }

    /**
     * Hands every value of the flow to [action], until the caller's coroutine is cancelled.
     */
    suspend fun <T> collect(flow: Flow<T>, action: suspend (T) -> Unit) {
        flow.collect { action(it) }
    }

    /**
     * Marks a state flow its owner keeps for its whole life; there is nothing to release.
     */
    fun track(flow: StateFlow<*>) {
    }
}
