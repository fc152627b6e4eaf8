/*
 * Success callback that completes a CompletableDeferred with the given value, which its await()
 * then returns.
 */
package app.usecase

import kotlinx.coroutines.CompletableDeferred

class SuccessResumer<T>(private val continuation: CompletableDeferred<T>) : (T) -> Unit {

    override fun invoke(value: T) {
        continuation.complete(value)
    }
}
