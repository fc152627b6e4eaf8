/*
 * Adapts a one-argument error callback to a coroutine continuation, so that a caller suspended
 * while waiting for a Lordedex instance is resumed with a failure.
 */
package lordedex

import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Lordedex
import app.errors.LordedexInitFailure
import timber.log.Timber
import kotlin.Result
import kotlin.coroutines.Continuation

class CreateFailureCallback(
    private val errorContinuation: Continuation<Lordedex>,
) : Function1<Error, Unit> {
    /**
     * Resumes the waiting caller with LordedexInitFailure wrapping the error.
     */
    override fun invoke(error: Error) {
        Timber.e(error, "Failed to create Lordedex instance!")
        // The caller's suspension point throws LordedexInitFailure, which wraps the original
        // error.
        errorContinuation.resumeWith(Result.failure(LordedexInitFailure(error)))
    }
}
