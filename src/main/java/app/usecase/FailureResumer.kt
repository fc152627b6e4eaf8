/*
 * Error callback that completes a CompletableDeferred exceptionally, so its await() throws the
 * given error.
 */
package app.usecase

import kotlinx.coroutines.CompletableDeferred

class FailureResumer<T>(private val continuation: CompletableDeferred<T>) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        continuation.completeExceptionally(error)
    }
}
