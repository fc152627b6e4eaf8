package flow

import kotlinx.coroutines.flow.Flow

/**
 * Hands every value of the flow to [action], until the caller's coroutine is cancelled.
 */
suspend fun <T> Flow<T>.collectValues(action: suspend (T) -> Unit) {
    collect { action(it) }
}
