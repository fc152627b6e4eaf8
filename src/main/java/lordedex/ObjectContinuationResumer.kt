/*
 * Resumes the object continuation with a result only when getAndSet(true) finds the flag unset, so
 * check and set are one atomic step; a second result or one after an error just logs.
 */
package lordedex

import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

class ObjectContinuationResumer(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<Any?>,
    private val message: String,
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        if (!resumed.getAndSet(true)) {
            continuation.resume(result)
        } else {
            Timber.e("%s: Continuation already resumed! Attempted to resume with result: %s", message, result)
        }
    }
}
