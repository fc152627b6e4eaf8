package lordedex

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

/**
 * Resumes the continuation with the SDK's result, once; a second result is only logged.
 */
class ContinuationResumer<T>(
    private val resumed: AtomicBoolean,
    private val continuation: Continuation<T>,
    private val message: String,
) : Function1<T, Unit> {
    override fun invoke(result: T) {
        if (!resumed.getAndSet(true)) {
            continuation.resume(result)
        } else {
            Timber.e("%s: Continuation already resumed! Attempted to resume with result: %s", message, result)
        }
    }
}

/** The same resumer for the cancellable calls. */
typealias CancellableContinuationResumer<T> = ContinuationResumer<T>
